/*
 * Copies every row of the current quote table into the favourites table under a heading and a name
 * that the user picks. onCreate fills a spinner with the stored headings through
 * load_favourites_heading_name and links the spinner to the heading text field. It also lets the
 * add button run only when both text fields are non-empty. addtofavourites refuses a heading and
 * name pair that is already stored, takes the next quote id through getScalar, inserts one
 * favourites row per current-quote row, and then reloads the spinner. Each database step opens its
 * own TestAdapter.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class AddPlanstoFavourites extends Activity {

    Spinner sp_favourites_name_list;
    /**
     * Assigned only in the add button's click handler, just before addtofavourites reads it.
     */
    EditText txt_favourites_name;
    /**
     * Assigned inside the spinner listener rather than directly in onCreate, so the add button and
     * addtofavourites depend on a selection event having fired first.
     */
    EditText txt_favourites_heading_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_plans_to_favourites);
        // The spinner gets its adapter here, before its selection listener is attached below.
        load_favourites_heading_name();


        /*-------------------- Spinner for Favourites ---------------*/


        sp_favourites_name_list=(Spinner)findViewById(R.id.sp_FAVOURITES_NAME_LIST);
        sp_favourites_name_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String favourites_name_list = sp_favourites_name_list.getSelectedItem().toString();
                txt_favourites_heading_name = (EditText) findViewById(R.id.et_FAV_HEADING_NAME);
                // "New Heading" is the fixed first entry from load_favourites_heading_name.
                // Choosing it empties the field so the user can type a new heading, while any
                // other entry copies that existing heading into the field.
                if (!(favourites_name_list.equals("New Heading"))) {
                    txt_favourites_heading_name.setText(favourites_name_list);
                }
                else {
                    txt_favourites_heading_name.setText("");
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });


        /*-------------------- End of Spinner for Favourites ---------------*/


        TextView logo_text = (TextView)findViewById(R.id.tv_LOGO_IMAGE);
        logo_text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts within 115 pixels of the view's left edge. Every
                // other touch is still consumed, because the handler returns true.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getX() < 115) {
                        // Clears the activities above MainActivity with the "Exit me" extra and
                        // finishes this screen, then starts MainActivity again with the "massage"
                        // extra.
                        Intent logo_action = new Intent(AddPlanstoFavourites.this,MainActivity.class);
                        logo_action.putExtra("Exit me", true);
                        logo_action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(logo_action);
                        finish();
                        //Start MainActivity again with the "massage" flag
                        Intent logo_action_new = new Intent(AddPlanstoFavourites.this,MainActivity.class);
                        logo_action_new.putExtra("massage",true);
                        startActivity(logo_action_new);
                    }
                }
                return true;
            }
        });


        Button bt_favourites = (Button) findViewById(R.id.bt_ADD_TO_FAVOURITES);

        bt_favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_favourites_name = (EditText) findViewById(R.id.et_FAV_CONTENT_NAME);
                String et_fav_name = txt_favourites_name.getText().toString();

                // The heading is checked before the name, so when both are empty only the heading
                // message appears.
                if (txt_favourites_heading_name.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.group_name_favourites), Toast.LENGTH_LONG).show();
                }
                else if (et_fav_name.equals("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_favourites), Toast.LENGTH_LONG).show();
                }
                else {
                    AddPlanstoFavourites.this.addtofavourites();
                }

            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    public void load_favourites_heading_name()

    {

        // Every call builds and opens its own helper, and the spinner gets a fresh adapter each
        // time.
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        // distinct returns each stored heading once, even when many rows share it.
        String favourites_hading_name_sql="select distinct favourites_heading_name FROM store_favourites";
        Cursor get_favourites_heading_name = mDbHelper.getTestData(favourites_hading_name_sql,0);
        get_favourites_heading_name.moveToFirst();

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.select_dialog_multichoice);

        // Always the first entry, so position 0 is never an existing heading.
        adapter2.add("New Heading");
        String favourites_heading_name;

        // The cursor was moved to its first row. On an empty result isAfterLast is already true,
        // so the spinner holds only "New Heading".
        while (!get_favourites_heading_name.isAfterLast()){
            favourites_heading_name = get_favourites_heading_name.getString(0);
            adapter2.add(favourites_heading_name);
            get_favourites_heading_name.moveToNext();
        }


    Spinner sp_favourites_heading_name=(Spinner)findViewById(R.id.sp_FAVOURITES_NAME_LIST);
    sp_favourites_heading_name.setAdapter(adapter2);
    }




    public void addtofavourites() {

        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        // Quotes are doubled so the names can be placed inside SQL string literals
        String et_fav_group_name = txt_favourites_heading_name.getText().toString().toUpperCase().replace("'", "''");
        // Uppercasing makes names that differ only in letter case count as the same pair in the
        // duplicate check, and they are stored uppercased.
        String et_fav_name = txt_favourites_name.getText().toString().toUpperCase().replace("'", "''");



        String current_quote_data = "select * FROM store_current_quote";
        Cursor copy_to_favourites = mDbHelper.getTestData(current_quote_data, 0);
        copy_to_favourites.moveToFirst();

        // Counts the rows already stored under this exact heading and name. A nonzero count sends
        // control to the "already exists" message, and nothing is inserted.
        String favourites_group_name_count = getScalar("select count(favourites_heading_name) from store_favourites where " +
                "favourites_heading_name='"+et_fav_group_name+"'and quote_name='"+et_fav_name+"'");
        int count_of_fav_group_name = Integer.parseInt(favourites_group_name_count);
        if (count_of_fav_group_name == 0) {


            // For example, a stored maximum of 7 gives quote id "8". On an empty table max returns
            // one NULL row, so getScalar yields null and the id becomes "1".
            String max_quote_id = getScalar("select max(quote_id) from store_favourites");
            String quote_id;
            if (max_quote_id ==null){
                quote_id = "1";
            }
            else {
                int id = Integer.parseInt(max_quote_id);
                quote_id = String.valueOf(id+1);
            }


            // Each current-quote row becomes one favourites row, and all of them share the same
            // quote_id, so the whole quote stays grouped under one id.
            while (!copy_to_favourites.isAfterLast()) {
                Log.e("FavCQ", " " + copy_to_favourites.getString(29));

                // The column order differs from the source: column 22 goes fourth and column 3
                // goes after column 21. The new quote id and name follow the fourth value, a
                // literal 'nil' follows column 8, and the group name takes the place of source
                // column 28.
                String inset_to_favourites = "insert into store_favourites values('" + literal(copy_to_favourites.getString(0)) + "','" +
                        literal(copy_to_favourites.getString(1)) + "','"
                        + literal(copy_to_favourites.getString(2)) + "','" + literal(copy_to_favourites.getString(22)) + "','" + quote_id + "','" + et_fav_name + "','"
                        + literal(copy_to_favourites.getString(4)) + "','"
                        + literal(copy_to_favourites.getString(5)) + "','" + literal(copy_to_favourites.getString(6)) + "','" + literal(copy_to_favourites.getString(7)) + "','"
                        + literal(copy_to_favourites.getString(8)) + "','nil','" + literal(copy_to_favourites.getString(9)) + "','"
                        + literal(copy_to_favourites.getString(10)) + "','" + literal(copy_to_favourites.getString(11)) + "','" + literal(copy_to_favourites.getString(12)) + "','"
                        + literal(copy_to_favourites.getString(13)) + "','" + literal(copy_to_favourites.getString(14)) + "','" + literal(copy_to_favourites.getString(15)) + "','"
                        + literal(copy_to_favourites.getString(16)) + "','" + literal(copy_to_favourites.getString(17)) + "','" + literal(copy_to_favourites.getString(18)) + "','"
                        + literal(copy_to_favourites.getString(19)) + "','" + literal(copy_to_favourites.getString(20)) + "','" + literal(copy_to_favourites.getString(21)) + "','"
                        + literal(copy_to_favourites.getString(3)) + "','"
                        + literal(copy_to_favourites.getString(23)) + "','" + literal(copy_to_favourites.getString(24)) + "','" + literal(copy_to_favourites.getString(25)) +"','"
                        + literal(copy_to_favourites.getString(26)) + "','" + literal(copy_to_favourites.getString(27)) + "','"
                        + et_fav_group_name + "','" + literal(copy_to_favourites.getString(29)) + "')";

                mDbHelper.datainsert(inset_to_favourites);
                copy_to_favourites.moveToNext();
            }
            // Reloads the spinner so a newly used heading appears, then empties both fields for
            // the next entry.
            load_favourites_heading_name();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.favourites_success), Toast.LENGTH_LONG).show();
            txt_favourites_heading_name.setText("");
            txt_favourites_name.setText("");
        }
        else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.favourites_name_already_exits),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Doubles single quotes for use inside a SQL literal. String.valueOf turns a null column into
     * the text "null" instead of throwing.
     */
    private static String literal(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the first column of the first result row as text, which is null for a SQL NULL. If
     * reading throws, for example when there is no row, it returns "0" instead.
     */
    public String getScalar(String sqlString) {
        TestAdapter mDbH = new TestAdapter(this);
        mDbH.createDatabase();
        mDbH.open();
        String count = "";

        Cursor testdata = mDbH.getTestData(sqlString, 0);
        try {
            testdata.moveToFirst();

            mDbH.close();
            return testdata.getString(0);

        } catch (Exception ex) {

            mDbH.close();
            count = "0";
            return count;

        }
    }
}
