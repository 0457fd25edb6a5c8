/*
 * Collects a life assured's details and a desired pension on a quotation screen, then builds one
 * stored quote for each possible policy term and opens the summary screen. onCreate binds the
 * views, fills the plan and mode spinners, pre-fills today's date, and wires the date pickers, the
 * logo, the wallpaper button and the View Summary button. The View Summary button runs
 * Special_plan_calculation on a background thread between a progress dialog and a disabled button.
 * That method fills a scratch customplans table row by row and turns each row into a
 * store_current_quote record before PlanProjection runs. getScalar serves the single-value lookups
 * that the loop needs.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PensionPlan extends Activity {

    /**
     * quotation_date always holds dd/MM/yyyy text, because both loadcurrentdate and the date
     * picker write that format, and Special_plan_calculation reads the year from characters 6 to
     * 10.
     */
    EditText quotation_date, la_age, pension_start_age, pension_end_age, desired_pension, name_la;
    /**
     * Both date pickers share this calendar, and each click replaces it with a fresh instance set
     * to the current time so the dialog opens on today.
     */
    Calendar myCalendar;
    Button bt_dob_la;
    Spinner sp_plan_name, sp_mode;
    /**
     * Set on each inserted quote to one more than the current maximum id in store_current_quote.
     */
    int id_value = 0;
    ProgressDialog progress;
    /**
     * dob_la stays null until the date-of-birth picker sets it; dabvalue is rewritten to YES or NO
     * on each calculation.
     */
    String dob_la, dabvalue;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.pension_plan );

        // binding the spinners and textboxes of the layout

        sp_plan_name = (Spinner) findViewById ( R.id.sp_PLAN_NAME );
        sp_mode = (Spinner) findViewById ( R.id.sp_MODE );
        name_la = (EditText) findViewById ( R.id.et_NAME );
        quotation_date = (EditText) findViewById ( R.id.et_QUOTATION_DATE );
        la_age = (EditText) findViewById ( R.id.et_AGE );
        pension_start_age = (EditText) findViewById ( R.id.et_PENSION_START_AGE );
        pension_end_age = (EditText) findViewById ( R.id.et_PENSION_END_AGE );
        desired_pension = (EditText) findViewById ( R.id.et_DESIRED_PENSION );

        // calling the methods to load required settings to spinners and textboxes
        loadcurrentdate ();
        // loadmode must follow loadplanname because it reads the plan number from the spinner's
        // selected item; at this point that is the first entry, so modes load for 814.
        loadplanname ();
        loadmode ();

        CheckBox agent_copy = (CheckBox) findViewById(R.id.cb_AGENT_COPY);
        agent_copy.setChecked(true);

        // adding the dialog box for the quotation date
        quotation_date = (EditText) findViewById ( R.id.et_QUOTATION_DATE );
        quotation_date.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View v ) {
                myCalendar = Calendar.getInstance ( );
                DatePickerDialog.OnDateSetListener date_quotation = new DatePickerDialog.OnDateSetListener ( ) {
                    @Override
                    public void onDateSet ( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                        myCalendar.set ( Calendar.YEAR, year );
                        myCalendar.set ( Calendar.MONTH, monthOfYear );
                        myCalendar.set ( Calendar.DAY_OF_MONTH, dayOfMonth );
                        String myFormat = "dd/MM/yyyy";

                        SimpleDateFormat sdf = new SimpleDateFormat ( myFormat, Locale.US );
                        quotation_date.setText ( sdf.format ( myCalendar.getTime ( ) ) );
                    }
                };
                // The dialog opens on the current date because myCalendar was just reset; the
                // chosen date only reaches the field through the listener.
                new DatePickerDialog(PensionPlan.this, date_quotation, myCalendar
                        .get ( Calendar.YEAR ), myCalendar.get ( Calendar.MONTH ),
                        myCalendar.get ( Calendar.DAY_OF_MONTH ) ).show ( );
            }
        } );

        // adding the dialog box for dob
        bt_dob_la = (Button) findViewById ( R.id.bt_DOB );
        bt_dob_la.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick ( View v ) {
                myCalendar = Calendar.getInstance ( );
                DatePickerDialog.OnDateSetListener date_for_proposer_dob = new DatePickerDialog.OnDateSetListener ( ) {
                    @Override
                    public void onDateSet ( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                        myCalendar.set ( Calendar.YEAR, year );
                        myCalendar.set ( Calendar.MONTH, monthOfYear );
                        myCalendar.set ( Calendar.DAY_OF_MONTH, dayOfMonth );
                        String myFormat = "dd/MM/yyyy";

                        SimpleDateFormat sdf = new SimpleDateFormat ( myFormat, Locale.US );
                        // The age is recomputed right after each date-of-birth choice, using
                        // whatever quotation date the field holds at that moment.
                        dob_la = "" + sdf.format ( myCalendar.getTime ( ) );

                        loadage ( );
                    }
                };

                new DatePickerDialog(PensionPlan.this, date_for_proposer_dob, myCalendar
                        .get ( Calendar.YEAR ), myCalendar.get ( Calendar.MONTH ),
                        myCalendar.get ( Calendar.DAY_OF_MONTH ) ).show ( );
            }
        } );

        Button    bt_view_summary = (Button)findViewById ( R.id.bt_VIEW_SUMMARY );
        bt_view_summary.setOnClickListener ( new View.OnClickListener ( ) {

            @Override
            public void onClick ( View view ) {
                // The calculation runs off the UI thread, so each step that touches the screen is
                // posted with runOnUiThread; posts run in the order sent, so the dialog is shown
                // before it is dismissed.
                new Thread(new Runnable() { public void run() {
                    runOnUiThread(new Runnable(){public void run(){viewsummary_button_thread_massage(true);}});// will show the popup message to the screen
                    ui_update_after_thread_run(false); // disables the view summary button while the calculation runs
                    Special_plan_calculation();
                    ui_update_after_thread_run(true); // enables the view summary button again after the calculation
                    runOnUiThread(new Runnable(){public void run(){viewsummary_button_thread_massage(false);}});// will dismiss the popup message
                }}).start();
            }
        } );


        // what the logo will do when touched on the screen
        TextView logo_text=(TextView) findViewById(R.id.tv_LOGO_IMAGE);

        logo_text.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger lift is acted on, and the handler returns true for every event,
                // so the logo consumes all its touches.
                if(event.getAction() == MotionEvent.ACTION_UP) {

                    // Only a lift less than 115 pixels from the view's left edge counts; lifts
                    // further right do nothing.
                    int xValue = event.getX() < 115 ? 0: 1;
                    if (xValue == 0) {

                        // The first intent clears the activities above MainActivity and carries
                        // the "Exit me" flag, then this screen finishes and a second MainActivity
                        // is started with the "massage" flag.
                        Intent logo_action = null;
                        logo_action = new Intent ( PensionPlan.this, MainActivity.class );
                        logo_action.putExtra("Exit me", true);
                        logo_action.setFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        startActivity ( logo_action );
                        finish ( );

                        Intent logo_action_new = null;
                        logo_action_new = new Intent ( PensionPlan.this, MainActivity.class );
                        logo_action_new.putExtra ( "massage", true );
                        startActivity ( logo_action_new );


                    }
                }
                return true;

            }});

        Button bt_wallpaper = (Button)findViewById(R.id.bt_wallpaper);
        bt_wallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick ( View view ) {

                Intent wallpaper=new Intent(PensionPlan.this,WallPapers.class);
                startActivity(wallpaper);
            }
        } );


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added; returning true still lets the menu be shown.
        return true;
    }

    // Loading the plan name to spinner
    public void loadplanname(){
        // method to load the spinner with the required data
        String[] plan_name_arry = { "814-New Endowment Policy", "815-New Jeevan Anand"};
        // The two plan names are added in the array's order, so position 0 is the 814 plan and
        // stays the default selection.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item );
        adapter.setDropDownViewResource( android.R.layout.select_dialog_multichoice );
        adapter.add( plan_name_arry[0] );
        adapter.add( plan_name_arry[1] );
        sp_plan_name.setAdapter( adapter );
        // when the spinner is selected and page is loaded then this default selection will run field and do some action perform
        try {
            // Programmatically clicks the spinner on load; any exception this raises is swallowed
            // so screen setup carries on.
            sp_plan_name.performClick ( );
        }
        catch (Exception e){
        }
    }

    // loading the mode of payment according to planname selected.
    public void loadmode(){
        String substring_planname= (String) sp_plan_name.getSelectedItem();
        // The plan number is the first three characters of the entry, so "815-New Jeevan Anand"
        // gives 815; entries must keep that three-digit prefix or parseInt throws.
        substring_planname=substring_planname.substring ( 0,3 );
        int plan_no=Integer.parseInt ( substring_planname );

        Utility ut_mode=new Utility(PensionPlan.this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item );
        adapter.setDropDownViewResource( android.R.layout.select_dialog_multichoice );
        // Utility fills the adapter with the modes for the plan number, and the returned adapter
        // replaces the local one before it is attached.
        adapter=ut_mode.utilityloadmode(adapter,plan_no);
        sp_mode.setAdapter( adapter );

    }

    // loading the current date of application to the textbox
    private void loadcurrentdate(){

        Calendar cal=Calendar.getInstance ();
        quotation_date =(EditText) findViewById( R.id.et_QUOTATION_DATE);

        int Day=cal.get( Calendar.DAY_OF_MONTH );
        int Month=cal.get( Calendar.MONTH)+1;
        int Year=cal.get( Calendar.YEAR );

        String CurrentDate="";
        // Day and month are zero-padded to two digits, so day 5 and month 3 become "05/" and
        // "03/", matching the picker's dd/MM/yyyy output.
        if(Day<10){CurrentDate=CurrentDate+("0")+Day+"/";}
        else{CurrentDate=CurrentDate+Day+"/";}
        if(Month<10){CurrentDate=CurrentDate+("0")+Month+"/";;}
        else{CurrentDate=CurrentDate+Month+"/";}

        CurrentDate=CurrentDate+Year;
        quotation_date.setText( CurrentDate );

    }

    // loading the age of life assured
    public void loadage(){

        int lbdnbd=0;
        Spinner sp_plan_name =(Spinner) findViewById( R.id.sp_PLAN_NAME);
        String substring_planname=((String) sp_plan_name.getSelectedItem ()).substring ( 0,3 );
        int plan_no=Integer.parseInt ( substring_planname );


        // Both supported plans use the same flag value 1; any other plan number leaves it 0.
        if(plan_no==814){lbdnbd=1;}
        if(plan_no==815){lbdnbd=1;}

        Utility age_calculator=new Utility(PensionPlan.this);

        String DOC= quotation_date.getText().toString ();
        int age=age_calculator.agecalculation ( DOC,dob_la,lbdnbd,plan_no );
        // A date of birth after the quotation date can give a negative age, which is shown as 0
        // instead.
        if(age<0){age=0;}
        la_age.setText ( age+"" );

    }

    public void Special_plan_calculation(){
        try
        {   // retrieving the values from the textboxes.
            // Any empty or non-numeric field throws here, which skips the rest of the method and
            // lands in the catch that shows the fill-information toast.
            int age = Integer.parseInt ( String.valueOf ( la_age.getText ( ).toString ( ) ) );
            int pen_start_age = Integer.parseInt ( String.valueOf ( pension_start_age.getText ( ).toString ( ) ) );
            int pen_end_age = Integer.parseInt ( String.valueOf ( pension_end_age.getText ( ).toString ( ) ) );
            float desiredpension = Float.parseFloat ( String.valueOf ( desired_pension.getText ( ).toString ( ) ) );

            // retrieving the plan, mode, DAB, IRR and report options
            Spinner sp_plan_name = (Spinner) findViewById ( R.id.sp_PLAN_NAME );
            String planname = sp_plan_name.getSelectedItem ( ).toString ( );
            int plan_no = Integer.parseInt(planname.substring(0,3));

            Spinner sp_mode = (Spinner) findViewById( R.id.sp_MODE );
            String mode= sp_mode.getSelectedItem ().toString ();

            CheckBox dab = (CheckBox) findViewById( R.id.cb_DAB);
            CheckBox cb_irr= (CheckBox) findViewById( R.id.cb_IRR);
            CheckBox agent_copy= (CheckBox) findViewById( R.id.cb_AGENT_COPY);
            CheckBox Plan_details= (CheckBox) findViewById( R.id.cb_PLAN_DETAILS);

            int irr=0;
            int plandetails=0;
            int agentcopy=0;

            if(dab.isChecked ()){dabvalue="YES";}else{dabvalue="NO";}

            if(cb_irr.isChecked ()){irr=1;}
            if(agent_copy.isChecked ()){agentcopy=1;}
            if(Plan_details.isChecked ()){plandetails=1;}

            quotation_date =(EditText) findViewById( R.id.et_QUOTATION_DATE);
            String totalyear=quotation_date.getText().toString ();
            // Characters 6 to 10 of dd/MM/yyyy are the four-digit year.
            int year=Integer.parseInt ( totalyear.substring(6,10) );

            // quotes are doubled so the name can be used inside the SQL string literal
            String name = name_la.getText ( ).toString ( ).replace ( "'", "''" );

            // The pension end age is capped at 75, the same limit the row loop below enforces on
            // inc_age.
            if(pen_end_age > 75){pen_end_age = 75;}

            // The term runs until the pension start age but has a per-plan minimum; for example
            // age 30 with start age 40 gives 10, raised to 12 for plan 814 or 15 for plan 815, and
            // inc_age is the age at the end of that term.
            int term = pen_start_age - age;
            if (plan_no == 814) {
                if(term < 12){term = 12;}}
            if (plan_no == 815) {
                if(term < 15){term = 15;}}
            int inc_age = age + term;
            Log.e ( "desired_pension",desiredpension+"" );

            // the term is capped at 35 years
            Boolean year35crossed = false;

            // With the cap at 35 the loop below can add at most one row, because the next term is
            // 36.
            if(term > 35){term = 35;year35crossed=true;}

            int Bonus_Rate;
            TestAdapter mDbH = new TestAdapter(PensionPlan.this);
            mDbH.createDatabase();
            mDbH.open();
            /*
            customplans holds term, returns per 1000, bonus rate and fab
             */

            mDbH.datainsert("delete from customplans");
            // One row is added per term, with term and end age rising together; for example age
            // 30, start 40 and end 60 on plan 814 gives terms 12 to 30, which is 19 rows.
            while (inc_age <= 75 && term <= 35 && inc_age <= pen_end_age)
            {
                int Fab;
                try{
                // A failed lookup makes getScalar return null and parseInt throw, so both rates
                // fall back to 30 and 100 even if only one lookup failed.
                Bonus_Rate= Integer.parseInt(getScalar ( "select bonusrate from BONUS_CHART where id="+2+" and minterm<="+term+" and maxterm>= "+term ));
                Fab=Integer.parseInt ( getScalar ( "select rate from FAB_CHART where  maxsa>="+500000+" and minsa<="+500000+" and id=1 and minterm<="+term+" and maxterm>="+term )); }
                catch(Exception e){Bonus_Rate = 30;Fab = 100;}

                // Returns per 1000 combine a bonus for each year of term, the Fab value and the
                // 1000 itself; with the defaults at term 12 that is 30*12 + 100 + 1000 = 1460.
                int returns = Bonus_Rate*term + Fab + 1000;
                String insert_to_current_quote="insert into customplans values("+term+","+returns+","+Bonus_Rate+","+Fab+")";
                mDbH.datainsert(insert_to_current_quote);
                term = term + 1;
                inc_age = inc_age + 1;

                if(term==35 && year35crossed==false){year35crossed = true;}

            }

            // All previous plans are deleted before the new rows are stored, so the projection
            // only sees this run's quotes.
            PlanProjection ppj= new PlanProjection(PensionPlan.this);
            ppj.diag_deleteallplans(); // deletes all plans
            Cursor dt = mDbH.getTestData("select * from customplans",0);
            dt.moveToFirst();

            int return_holder;
            int bonus_holder ;
            int fab_holder;
            int term_holder;

            while (dt.isAfterLast() == false)
            {
                // Column indexes follow the customplans insert order: term, returns, bonus rate,
                // Fab.
                return_holder = Integer.parseInt(dt.getString(1));
                bonus_holder = Integer.parseInt(dt.getString(2));
                fab_holder = Integer.parseInt(dt.getString(3));
                term_holder = Integer.parseInt(dt.getString(0));
                Log.e ( "returns_for_1000",return_holder+"" );
                Log.e ( "desiredpension2",desiredpension+"" );

                // The sum is sized so its returns equal the desired pension, rounded to the
                // nearest 5000 with a floor of 100000; for example a desired pension of 200000
                // with returns 1460 gives 136986.3, then 27.4, rounded to 27, so 135000.
                float sum = (1000*desiredpension)/return_holder;
                Log.e ( "sum",""+sum );
                sum = (float) (Math.round(sum/5000));
                Log.e ( "sum1",""+sum );
                sum = sum*5000;
                if(sum<100000){sum=100000;}
                Log.e ( "sum2",""+sum );
                String id=getScalar ( "select max(id) from store_current_quote" );

                // An empty store_current_quote yields null from max(id), so numbering starts at 1.
                if(id==null){id = "0";}
                id_value = Integer.parseInt(id);
                id_value = id_value+1;

                // Values are positional, so their order must match the column order of
                // store_current_quote; the name and age fill two slots each and the term is
                // written twice.
                String insert_new_plan = "insert into store_current_quote values("+year+",1,"+plan_no+","+"'"+totalyear+"'"+",'"+name+"',"+
                        age+",'"+"nil"+"'"+",'"+name+"',"+age+",'"+planname+"','"+mode+"',"+term_holder+","+term_holder+","+sum+
                        ","+bonus_holder+","+0+",'"+fab_holder+"',"+30+","+"'"+dabvalue+"'"+",0"+","+0+","+0+","+id_value+
                        ","+1+","+0+","+agentcopy+","+plandetails+","+irr+",'nil','nil')";

                mDbH.datainsert ( insert_new_plan );
                dt.moveToNext();
            }

            ppj.set_age_extra(0); // attaching the age extra
            ppj.call_planprojection_calculation();

            // The summary opens only if every step above succeeded; any exception sends control to
            // the toast instead.
            Intent view_summary  = new Intent ( this, CpViewSummary.class );
            startActivity ( view_summary );
        }
        catch (Exception e){


            // showToast posts to the UI thread because this method runs on the background thread
            // started by the View Summary button.
            showToast(getResources().getString(R.string.fill_information));
        }

    }

    /**
     * Opens its own database connection, returns the first column of the first row, and returns
     * null when the query yields no row or fails.
     */
    public String getScalar(String sqlString)
    {

        // Each call opens its own adapter, so the loop in Special_plan_calculation opens a new
        // connection for each lookup.
        TestAdapter mDbH = new TestAdapter(PensionPlan.this);
        mDbH.createDatabase();
        mDbH.open();
        Cursor testdata = mDbH.getTestData(sqlString, 0);

        try
        {
            testdata.moveToFirst();
            mDbH.close();
            return testdata.getString(0);
        }
        catch(Exception ex)
        {
            mDbH.close();
            return null;
        }
    }

    //////////////////            view summary button thread's activity

    public void viewsummary_button_thread_massage(boolean yesno_condition){

        if(yesno_condition==true) {

            // The dialog is indeterminate, and it is kept in progress so the false branch can
            // dismiss it; a false call before any true call would find progress null.
            progress = ProgressDialog.show ( PensionPlan.this, getResources().getString(R.string.calculating), getResources().getString(R.string.please_wait), true );
        }else{progress.dismiss (); }

    }


    public void ui_update_after_thread_run(final boolean ui_enable){
        // The caller runs on a background thread, so the button's enabled state is changed on the
        // UI thread.
        runOnUiThread( new Runnable() {

            public void run() {

                Button ctv=(Button) findViewById ( R.id.bt_VIEW_SUMMARY);

                if(ui_enable==false){ctv.setEnabled ( false );}else{ctv.setEnabled ( true );}

            }
        });
    }

    //Toast show function
    public void showToast(final String toast){
        runOnUiThread( new Runnable() {

            public void run() {

                Toast.makeText ( PensionPlan.this, toast, Toast.LENGTH_LONG ).show ();
            }
        });
    }

    public void onBackPressed(){
        // SpecialPlanPresentation is started with the "Exit" flag and this screen finishes before
        // the default back handling runs.
        Intent myIntent=null;myIntent = new Intent(this,SpecialPlanPresentation.class);myIntent.putExtra("Exit",true);startActivity(myIntent);finish();
        super.onBackPressed();

    }
}
