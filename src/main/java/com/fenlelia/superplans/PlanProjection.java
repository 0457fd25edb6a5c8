package com.fenlelia.superplans;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Locale;

/**
 * Premium and benefit engine of the quotation screens. It prices the plans stored in
 * store_current_quote from the rate tables and writes projection_details, second_year_premium,
 * projection_table, comission, employer_returns and plan_933_returns. The constructor only keeps
 * the context, because callers build this in field initialisers; nothing but the two alert_box
 * dialogs touches the UI, since the rest runs on worker threads.
 */
public class PlanProjection {

	/**
	 * Public mutable statics, shared by every instance and read and written from outside this
	 * class.
	 */
	public static String cover_page_heading = "default";
	public static int cash_flow_flag = 1;
	public static int convert_pension_flag = 0;

	// Set on one instance (plan screens, Table_189) and read on another (calculation, summaries)
	private static int age_extra = 0;
	private static float trb_cover = 0;
	/**
	 * 0 none, 1 raised to plan_details.minsa, 2 capped for 827. The calculation only sets it;
	 * callers clear it with setflag_for_min_sumassured.
	 */
	private static int flag_for_min_sumassured = 0;
	private static int pension = 0;
	/**
	 * {first pension age, last age, yearly pension, purchase price}, rewritten by each annuity
	 * call.
	 */
	private static int[] share_return_189 = new int[4];
	/**
	 * Options are 1-based: the dialog's position plus one.
	 */
	private static int jeevan_tarun_fun_id = 1;

	// Mode order used throughout: yearly, half-yearly, quarterly, monthly (ECS / SSS), single
	private static final String[] MODES = { "YEARLY", "HALF YEARLY", "QUARTERLY", "ECS / SSS", "SINGLE PREMIUM" };
	/**
	 * Single premium reuses the "Yly" key; its rebate row is told apart by the ppt key 1 (see
	 * instalments).
	 */
	private static final String[] MODE_KEYS = { "Yly", "Hly", "Qly", "Mly", "Yly" };
	/**
	 * Instalments per year for each MODES entry; a yearly 12000 paid monthly is 12 instalments of
	 * 1000.
	 */
	private static final int[] INSTALMENTS = { 1, 2, 4, 12, 1 };
	// First-year and later tax on premiums, the rates Utility.ee_premium_caliendar uses
	private static final float FIRST_YEAR_TAX = 3.09f, SUBSEQUENT_TAX = 1.545f;
	private static final String[] OUTPUT_TABLES = { "projection_details", "projection_table", "second_year_premium",
			"comission", "employer_returns", "plan_933_returns" };
	/**
	 * Both value lists, in plan and in annuity, must follow this order exactly, since values bind
	 * by position.
	 */
	private static final String DETAILS_COLUMNS = "plan_no,tax_slab,single_premium,mly_premium,qly_premium,hly_premium,"
			+ "yly_premium,name_la,name_proposer,age_la,age_proposer,cir_cover,dab_cover,sum_assured,mode,premium,"
			+ "trb_cover,pwb,plan_name,policy_term,ppt,no_of_yearly_installment,age_joint";

	private Context context;
	private SQLiteDatabase database;
	private Utility utility;

	public PlanProjection(Context context) {
		this.context = context;
	}

	public void diag_deleteallplans() {
		// Also drops the stored quotes and reinvestment data, unlike
		// call_planprojection_calculation, which clears the outputs only.
		clear("store_current_quote", "reinvestment", "reinvestment_source");
		clear(OUTPUT_TABLES);
	}

	/**
	 * Prices every store_current_quote row in cursor order; the n-th plan gets priority n in
	 * projection_table, the order EmployerPdfGenerate and Cfp_PDF pair the tables in.
	 */
	public void call_planprojection_calculation() {
		clear(OUTPUT_TABLES);
		// Columns are read by position, so this depends on the store_current_quote column order.
		Cursor quote = adapter().getTestData("select * from store_current_quote", 0);
		int priority = 0;
		for (quote.moveToFirst(); !quote.isAfterLast(); quote.moveToNext()) {
			try {
				// A bare favourites heading row or the VPBY row (plan and date only) fails here and is skipped
				int plan_no = Integer.parseInt(quote.getString(2)), age_la = num(quote.getString(5));
				int age_proposer = num(quote.getString(8)), term = num(quote.getString(11)), ppt = num(quote.getString(12));
				int bonus_rate = num(quote.getString(14)), step_rate = num(quote.getString(15)), fab = num(quote.getString(16));
				int year = num(quote.getString(0)), installments = num(quote.getString(23)), interest = num(quote.getString(24));
				float sum_assured = Float.parseFloat(quote.getString(13)), tax_slab = Float.parseFloat(quote.getString(17));
				float dab_rate = Float.parseFloat(quote.getString(1)), pwb = Float.parseFloat(quote.getString(19));
				float cir = Float.parseFloat(quote.getString(20)), trb = Float.parseFloat(quote.getString(21));
				String mode = quote.getString(10), doc = quote.getString(3);
				// Plans other than 934 carry the last option chosen in the Jeevan Tarun dialog.
				int option = jeevan_tarun_fun_id;
				try {
					// column 29 holds the Jeevan Tarun option of a 934 row, "nil" elsewhere
					option = plan_no == 934 ? Integer.parseInt(quote.getString(29)) : option;
				} catch (Exception e) {
				}
				// Counted only after parsing succeeds, so skipped heading rows take no number; a
				// failure inside plan still uses up its number.
				priority++;
				// The same value goes to both increment and priority.
				float annual = plan(quote.getString(9), plan_no, quote.getString(4), age_la, quote.getString(6),
						quote.getString(7), age_proposer, mode, term, ppt, sum_assured, bonus_rate, step_rate, fab, tax_slab,
						quote.getString(18), dab_rate, pwb, cir, trb, year, installments, interest, priority, priority, doc,
						option);
				// Commission is worked on the yearly premium before tax that plan returns.
				comission_status(mode, annual, ppt, plan_no, doc);
				// Premium calendar: each first-year instalment with its own date; a 189 row has
				// no premium to pay (its date is also unpadded)
				int n = ppt <= 1 ? 1 : INSTALMENTS[mode_index(mode)];
				for (int k = 0; plan_no != 189 && k < n; k++) {
					// doc is dd/MM/yyyy. For "15/11/2020" quarterly, n is 4 and month is 10 + 3k:
					// 10, 13, 16, 19, giving 15/11/2020, 15/02/2021, 15/05/2021 and 15/08/2021.
					int month = Integer.parseInt(doc.substring(3, 5)) - 1 + k * 12 / n;
					utility().ee_premium_caliendar(annual / n, String.format(Locale.US, "%s/%02d/%d", doc.substring(0, 2),
							month % 12 + 1, Integer.parseInt(doc.substring(6, 10)) + month / 12), mode, 0);
				}
			} catch (Exception e) {
				// Rows already inserted for this quote before the failure stay in the output
				// tables.
				Log.e("PlanProjection", "quote row skipped: " + e);
			}
		}
		quote.close();
	}

	/**
	 * One routine for every plan; what differs between plans is the rate rows and the few plan
	 * rules below. Returns the yearly premium before tax of the chosen mode (the single premium
	 * for a single-premium plan). doc is never parsed here: NFA passes "cfp".
	 */
	private float plan(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int increment, int priority, String doc, int option) {
		// Returns before the minimum sum assured rule, so a 189 price is never raised or capped.
		if (plan_no == 189)
			return annuity(plan_name, name_la, age_la, name_proposer, age_proposer, mode, term, sum_assured, tax_slab,
					year, no_of_installment, increment, priority);
		// All later figures use this adjusted sum assured, not the one the quote stored.
		float sa = minimum_sum_assured(plan_no, sum_assured);
		boolean single = ppt <= 1;
		// A single-premium plan always uses index 4, whatever mode the quote names.
		int m = single ? 4 : mode_index(mode);
		float[] instalment = instalments(plan_no, age_la, age_proposer, term, ppt, sa, dab, dab_rate, trb, pwb, cir);
		// Rounded per mode after tax: an instalment of 1000 gives 1031 in the first year and 1015
		// later (1015.45 rounds down).
		int[] first = with_tax(instalment, FIRST_YEAR_TAX), later = with_tax(instalment, SUBSEQUENT_TAX);
		int dab_cover = is_yes(dab) ? Math.round(Math.min(Dab_Limit(plan_no), sa)) : 0;
		int trb_sa = trb > 0 ? Math.round(trb_sum_assured(sa)) : 0;
		// The per-mode premiums go in reverse array order here (single, mly, qly, hly, yly),
		// matching DETAILS_COLUMNS.
		insert("projection_details", DETAILS_COLUMNS, plan_no, tax_slab, first[4], first[3], first[2], first[1], first[0],
				name_la, name_proposer, age_la, age_proposer, cir > 0 ? Math.round(sa) : 0, dab_cover, Math.round(sa), mode,
				first[m], trb_sa, pwb > 0 ? 1 : 0, plan_name, term, ppt, no_of_installment, increment);
		insert("second_year_premium", "yly_premium,hly_premium,qly_premium,mly_premium,sp_premium", later[0], later[1],
				later[2], later[3], 0);

		// Anmol Jeevan (822, 823) is term assurance: no bonus, no maturity, no surrender value
		// (SpViewSummary offers no maturity conversion for 823)
		boolean term_plan = plan_no == 822 || plan_no == 823;
		// For the non-term plans, bonus is added on top of this death cover.
		int death = Math.round(utility().actual_sumassured(plan_no, sa));
		int paid = 0;
		float survival = 0;
		for (int i = 0; i < term; i++) {
			// A monthly later instalment of 1015 makes 12180 a year. A single premium is paid only
			// in year 0, a regular one until ppt.
			int premium = i == 0 ? first[m] * INSTALMENTS[m] : single || i >= ppt ? 0 : later[m] * INSTALMENTS[m];
			paid += premium;
			float returns = survival_benefit(plan_no, i, term, sa, option);
			survival += returns;
			// calculate_bonus(i) covers years 0 to i-1, so year 0 shows no bonus.
			int risk = term_plan ? Math.round(sa) : death + calculate_bonus(i, step_rate, bonus_rate, sa);
			// Surrender and loan values: the code holds no factors, so plainly 30% of the premiums
			// paid from the third policy year, and a loan of 90% of that
			int cash = term_plan || i < 2 ? 0 : Math.round(paid * 0.3f);
			// Accidental cover adds the DAB cover and the TRB sum assured to the risk cover.
			pt(year + i, age_la + i, risk, risk + dab_cover + trb_sa, premium, cash, Math.round(cash * 0.9f),
					Math.round(returns), priority);
		}
		// Maturity: sum assured less survival benefits paid, plus bonus and FAB, paid in the chosen
		// number of yearly instalments from age at entry + term
		int maturity = term_plan ? 0 : Math.round(sa - survival + calculate_bonus(term, step_rate, bonus_rate, sa) + fab * sa / 1000);
		// For the maturity above, sa 100000, survival 60000, bonus 40000 and fab 20 give 100000 -
		// 60000 + 40000 + 2000 = 82000. There is at least one instalment, so 0 or 1 means a lump
		// sum.
		int installments = Math.max(no_of_installment, 1);
		// Integer division drops the remainder: 100001 in 3 instalments is 33333 each.
		int each = maturitySettlementCalculation(1, maturity, no_of_installment, rate_of_interest, year + term, age_la + term)
				/ installments;
		for (int k = 0; k < installments; k++)
			pt(year + term + k, age_la + term + k, 0, 0, 0, 0, 0, each, priority);
		// The sumassured column of plan_933_returns holds a tenth of sa.
		if (plan_no == 933)
			insert("plan_933_returns", "sumassured,trb,dab,maturity", Math.round(sa / 10), trb_sa, dab_cover, maturity);
		// Before tax: a monthly instalment of 1000 returns 12000.
		return single ? instalment[4] : instalment[m] * INSTALMENTS[m];
	}

	/**
	 * Jeevan Akshay (189): the purchase price buys a yearly pension to age 100 at the
	 * jeevan_akshay_rates rate of the chosen option; options 1 and 4 return the price on death. A
	 * price bought from a maturity (convert_pension_flag 1) is not paid again as a premium. Every
	 * pension row has cash value 0 and the same amount, which is how CpSummary removes them again.
	 */
	private float annuity(String plan_name, String name_la, int age_la, String name_proposer, int age_proposer,
			String mode, int term, float sum_assured, float tax_slab, int year, int no_of_installment, int increment,
			int priority) {
		// The option comes from the Jeevan Akshay dialog, not from the quote row.
		int option = StaticFeeds.JA_PENSION_OPTIONS, price = Math.round(sum_assured);
		// The rate is per 1000 of price: 500000 at rate 70 gives a yearly pension of 35000. A
		// missing rate row gives 0.
		pension = Math.round(price * rate("select rate from jeevan_akshay_rates where age=? and annuity_option=?", age_la,
				option) / 1000);
		share_return_189 = new int[] { age_la + 1, age_la + term, pension, price };
		boolean converted = convert_pension_flag == 1;
		int cover = option == 1 || option == 4 ? price : 0;
		insert("projection_details", DETAILS_COLUMNS, 189, tax_slab, converted ? 0 : price, 0, 0, 0, 0, name_la,
				name_proposer, age_la, age_proposer, 0, 0, price, mode, price, 0, 0, plan_name, term, 1, no_of_installment,
				increment);
		insert("second_year_premium", "yly_premium,hly_premium,qly_premium,mly_premium,sp_premium", 0, 0, 0, 0, 0);
		// Writes term + 1 rows, or term rows when converted. Year 0 pays the price; each later row
		// pays the pension.
		for (int i = converted ? 1 : 0; i <= term; i++)
			pt(year + i, age_la + i, cover, cover, i == 0 ? price : 0, 0, 0, i == 0 ? 0 : pension, priority);
		return price;
	}

	// Survival benefit paid in policy year i. The code shows no pattern, so it is kept plain: the
	// money-back plans pay 20% of the sum assured every fifth year, and Jeevan Tarun's option n
	// pays (n-1) x 5% a year in the five years before maturity
	private static float survival_benefit(int plan_no, int i, int term, float sa, int option) {
		// Year 0 never pays and year term is never reached, so term 20 pays in years 5, 10 and 15.
		if (plan_no == 920 || plan_no == 921 || plan_no == 932)
			return i > 0 && i % 5 == 0 ? sa / 5 : 0;
		// Option 3 pays 2/20 = 10% of sa in each of years term-5 to term-1; option 1 pays nothing.
		if (plan_no == 934)
			return i >= term - 5 ? sa * (option - 1) / 20 : 0;
		return 0;
	}

	/**
	 * Premium of one instalment before tax per mode (yly, hly, qly, mly, single): per 1000 sum
	 * assured the tabular rate less the mode rebate (a fraction) and the large sum assured rebate,
	 * as EmployerPlanPresentation prices it, plus the age extra; then DAB on the cover up to the
	 * plan's limit and the TRB, CIR and PWB riders. Modes the plan does not offer stay 0.
	 */
	private float[] instalments(int plan_no, int age, int age_proposer, int term, int ppt, float sa, String dab,
			float dab_rate, float trb, float pwb, float cir) {
		float[] instalment = new float[5];
		// A missing rate row reads as 0 throughout, which prices from 0 without an error.
		float tab = gettabularpremium(plan_no, term, ppt, age);
		// The rebate rows are keyed 1 for single premium and 100 for regular plans; 816's large
		// sum assured rows are keyed by term.
		int key = ppt <= 1 ? 1 : 100;
		float lsa = getlsarebate(plan_no, sa, plan_no == 816 ? term : key);
		// Added per 1000 sum assured, only after set_age_extra(1).
		float extra = age_extra == 1 ? rate("select rate from age_extra where plan_no in (?,0) order by plan_no desc", plan_no) : 0;
		// 933 is stored with PWB for its built-in premium waiver (ComboPlanPresentation), so no charge
		float riders = (is_yes(dab) ? dab_rate * Math.min(Dab_Limit(plan_no), sa) : 0)
				+ (trb > 0 ? rider("TRB", age) * trb_sum_assured(sa) : 0) + (cir > 0 ? rider("CIR", age) * sa : 0)
				+ (pwb > 0 && plan_no != 933 ? rider("PWB", age_proposer) * sa : 0);
		// Utility.utilityloadmode offers 822 and 823 yearly and half-yearly only
		int to = ppt <= 1 ? 5 : plan_no == 822 || plan_no == 823 ? 2 : 4;
		// Riders get no mode rebate and are split evenly across instalments. With tabular 50,
		// rebate 0.03, lsa 2, sa 100000 and no riders: (50 - 1.5 - 2) x 100 = 4650 a year. A
		// regular plan leaves index 4 at 0; a single one leaves indices 0 to 3 at 0.
		for (int m = ppt <= 1 ? 4 : 0; m < to; m++)
			instalment[m] = ((tab - tab * getmoderebate(plan_no, MODE_KEYS[m], key) - lsa + extra) * sa + riders) / 1000
					/ INSTALMENTS[m];
		return instalment;
	}

	// b14 is always false at the callers and its meaning is not visible; it is not used
	public int[] PremiumCalculator(String dab, float dab_rate, boolean yly, boolean hly, boolean qly, boolean mly,
			boolean sp, String mode, int term, int ppt, int age, int plan_no, float sum_assured, boolean b14, String doc,
			float trb, float pwb, float cir, int age_proposer, String gender) {
		// First-year tax applies to every mode; modes not asked for come back as 0.
		int[] premium = with_tax(instalments(plan_no, age, age_proposer, term, ppt, sum_assured, dab, dab_rate, trb, pwb,
				cir), FIRST_YEAR_TAX);
		boolean[] wanted = { yly, hly, qly, mly, sp };
		for (int m = 0; m < premium.length; m++)
			premium[m] = wanted[m] ? premium[m] : 0;
		return premium;
	}

	// Simple reversionary bonus accrued over the given years. What step_rate does is not visible:
	// it is taken as a yearly rise of the bonus rate by step_rate percent of it
	public int calculate_bonus(int term, int step_rate, int bonus_rate, float sum_assured) {
		float bonus = 0;
		// A bonus_rate of 40 on 100000 for 3 years gives 12000 flat; with step_rate 10 it is 4000
		// + 4400 + 4800 = 13200.
		for (int y = 0; y < term; y++)
			bonus += bonus_rate * (1 + step_rate * y / 100f) * sum_assured / 1000;
		return Math.round(bonus);
	}

	// Total received when the maturity is paid in yearly instalments, the first at maturity and the
	// balance earning rate_of_interest. a, y1 and y2 are not used: their meaning is not visible
	public int maturitySettlementCalculation(int a, int amount, int no_of_installment, int rate_of_interest, int y1, int y2) {
		// A lump sum or zero interest returns the amount unchanged; the formula below divides by
		// r, so r 0 must stay excluded.
		if (no_of_installment <= 1 || rate_of_interest == 0)
			return amount;
		double r = rate_of_interest / 100.0;
		double annuity_due = (1 - Math.pow(1 + r, -no_of_installment)) / r * (1 + r);
		// 100000 in 5 instalments at 10% gives an annuity-due factor of about 4.170, each
		// instalment about 23982 and a total of about 119908.
		return (int) Math.round(amount / annuity_due * no_of_installment);
	}

	public float gettabularpremium(int plan_no, int term, int ppt, int age) {
		return rate("select tabular_premium from TABULAR_PREMIUM where PLAN_NO=? and AGE=? and POLICY_TERM=? and PPT=?",
				plan_no, age, term, ppt);
	}

	// The rebate tables hold plan 0 rows for every plan without rows of its own
	public float getmoderebate(int plan_no, String mode, int ppt) {
		// order by plan_no desc puts a plan's own row before the plan 0 row, and scalar takes the
		// first row only.
		return rate("select rebate from mode_rebate where plan_no in (?,0) and mode=? and ppt=? order by plan_no desc",
				plan_no, mode, ppt);
	}

	public float getlsarebate(int plan_no, float sum_assured, int ppt) {
		// The rebate is per 1000 sum assured; a sum assured outside every band gives 0.
		return rate("select rebate from lsa_rebate where plan_no in (?,0) and ppt=? and minsa<=? and maxsa>=? order by plan_no desc",
				plan_no, ppt, sum_assured, sum_assured);
	}

	public float Dab_Limit(int plan_no) {
		return rate("select max_dab from dab_limit where plan_no in (?,0) order by plan_no desc", plan_no);
	}

	// Raises the sum assured to plan_details.minsa (flag 1) and caps 827 at 200000 (flag 2), as
	// ReadyReckoner does; CpViewSummary then shows the min_sumassured alert
	private float minimum_sum_assured(int plan_no, float sa) {
		// A plan with no plan_details row reads minsa 0 and is never raised.
		float minsa = rate("select minsa from plan_details where table_no=?", plan_no);
		if (sa < minsa) {
			flag_for_min_sumassured = 1;
			return minsa;
		}
		if (plan_no == 827 && sa > 200000) {
			flag_for_min_sumassured = 2;
			return 200000;
		}
		return sa;
	}

	// The TRB cover set on the plan screen, capped at the sum assured; the sum assured when unset
	private static float trb_sum_assured(float sa) {
		// trb_cover 50000 on sa 100000 gives 50000; 150000 gives 100000.
		return trb_cover > 0 ? Math.min(trb_cover, sa) : sa;
	}

	private float rider(String rider, int age) {
		return rate("select rate from rider_rates where rider=? and minage<=? and maxage>=?", rider, age, age);
	}

	/**
	 * Static, so the value holds for every instance until set again.
	 */
	public void set_age_extra(int age_extra) {
		PlanProjection.age_extra = age_extra;
	}

	public void set_trb_cover(float trb_cover) {
		PlanProjection.trb_cover = trb_cover;
	}

	public int get_jeevan_tarun_fun_id() {
		return jeevan_tarun_fun_id;
	}

	public int getflag_for_min_sumassured() {
		return flag_for_min_sumassured;
	}

	public void setflag_for_min_sumassured(int flag) {
		flag_for_min_sumassured = flag;
	}

	public int[] getflag_for_189_share_return() {
		return share_return_189;
	}

	public int getpension() {
		return pension;
	}

	/**
	 * One comission row from commission_rates, bucketed by ppt as CommissionResult reads it: each
	 * bucket holds "first,second-and-third,later" percentages. Only one premium is passed, so the
	 * yly_ columns repeat it. doc may be "nil" and is not read.
	 */
	public void comission_status(String mode, float premium, int ppt, int plan_no, String doc) {
		// Ppt 5 falls in years_5_to_9, not years_2_to_5; ppt 0 or 1 use years_1.
		String column = ppt >= 15 ? "years_15_to_above" : ppt >= 10 ? "years_10_to_14" : ppt >= 5 ? "years_5_to_9"
				: ppt >= 2 ? "years_2_to_5" : "years_1";
		// a plan without a row gets "0", padded to three rates
		String[] rates = (scalar("select " + column + " from commission_rates where plan_no=?", plan_no) + ",0,0").split(",");
		// "25,7.5,5" on 10000 gives fy 2500, sy and ty 750 each, and suby 500. A one-rate row "25"
		// leaves sy and suby at 0.
		float fy = premium * Float.parseFloat(rates[0]) / 100, sy = premium * Float.parseFloat(rates[1]) / 100;
		float suby = premium * Float.parseFloat(rates[2]) / 100;
		float bonus = premium * rate("select bonus from commission_rates where plan_no=?", plan_no) / 100;
		insert("comission", "fy,sy,ty,suby,mode,yly_fy,yly_sy,yly_ty,yly_suby,bonuscomission", fy, sy, sy, suby, mode, fy,
				sy, sy, suby, bonus);
	}

	/**
	 * New Endowment Plus (835, unit linked), from the new_endowment_plus row: one projection_835
	 * row per policy year. Charges come from charges_835, mortality at the TRB rider rate on the sum
	 * at risk, DAB at 0.5 per 1000 as JeevanAmar charges it. The code shows no surrender or
	 * withdrawal rule, so plainly: surrender value = fund from year 5, withdrawal 20% from year 6.
	 */
	public boolean Table_835() {
		try {
			Cursor input = adapter().getTestData("select * from new_endowment_plus", 0);
			// With no input row this returns false before projection_835 is cleared, so the old
			// rows stay.
			if (!input.moveToFirst())
				return false;
			int age = num(input.getString(2)), term = num(input.getString(3));
			// Yearly premium: the instalment times the instalments per year of its mode.
			float premium = Float.parseFloat(input.getString(6)) * INSTALMENTS[mode_index(input.getString(5))];
			float sa = Float.parseFloat(input.getString(7)), growth = Float.parseFloat(input.getString(9)) / 100;
			boolean dab = "1".equals(input.getString(10));
			input.close();
			clear("projection_835");
			float fund = 0;
			String charge = "select %s from charges_835 where minyear<=? and maxyear>=?";
			for (int y = 1; y <= term; y++) {
				// Order per year: allocation and admin charges, mortality on the sum at risk
				// before growth, and DAB; then growth; then the fund management charge.
				fund += premium * (1 - rate(String.format(charge, "allocation"), y, y) / 100) - rate(String.format(charge, "admin"), y, y)
						- rider("TRB", age + y - 1) * Math.max(sa - fund, 0) / 1000 - (dab ? 0.5f * sa / 1000 : 0);
				fund = fund * (1 + growth) * (1 - rate(String.format(charge, "fmc"), y, y) / 100);
				// Risk cover is the larger of sa and the fund.
				int risk = Math.round(Math.max(sa, fund));
				insert("projection_835", "age,risk_cover,acc_risk_cover,premium,fund_value,surrender_value,partial_withdrawal",
						age + y, risk, dab ? risk + Math.round(sa) : risk, Math.round(premium), Math.round(fund),
						y >= 5 ? Math.round(fund) : 0, y >= 6 ? Math.round(fund / 5) : 0);
			}
			// On a failure this returns false, and projection_835 may hold only the years written
			// so far.
			return true;
		} catch (Exception e) {
			Log.e("Table_835", "" + e);
			return false;
		}
	}

	/**
	 * Annuity option of Jeevan Akshay: the choice goes to StaticFeeds.JA_PENSION_OPTIONS, which
	 * PdfGeneration prints and Table_189 prices. The layout holds options 1 to 3; the fourth
	 * (joint life), which PdfGeneration also words, is added to its group.
	 */
	public void alert_box_jeevan_akshay_ui(Context context, String message, int option) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.jeevan_akshay_annuities);
		((TextView) dialog.findViewById(R.id.alert_title)).setText(R.string.jeevan_akshay_options_title);
		((TextView) dialog.findViewById(R.id.alert_msg_body)).setText(message);
		RadioButton joint_life = new RadioButton(context);
		joint_life.setText(R.string.jeevan_akshay_joint_life);
		((RadioGroup) dialog.findViewById(R.id.radioGroup1)).addView(joint_life);
		final RadioButton[] options = { (RadioButton) dialog.findViewById(R.id.radio1),
				(RadioButton) dialog.findViewById(R.id.radio2), (RadioButton) dialog.findViewById(R.id.radio3), joint_life };
		// An option outside 1 to 4 leaves every button unchecked.
		for (int i = 0; i < options.length; i++)
			options[i].setChecked(i + 1 == option);
		// The choice is saved only here; with none checked, the stored option is unchanged. The
		// dialog cannot be cancelled, so this button is the only way out.
		dialog.findViewById(R.id.alert_button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (int i = 0; i < options.length; i++)
					if (options[i].isChecked())
						StaticFeeds.JA_PENSION_OPTIONS = i + 1;
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	// Jeevan Tarun (934) option, stored with the plan by ComboPlanPresentation; the callers pass an
	// empty message, which the list dialog has no room for
	public void alert_box_jeevan_tarun_ui(Context context, String message, int option) {
		// Stored before the user picks, so the passed option counts even if nothing is tapped.
		jeevan_tarun_fun_id = option;
		// Each tap saves at once; OK only closes the dialog.
		new AlertDialog.Builder(context).setTitle(R.string.jeevan_tarun_options_title)
				.setSingleChoiceItems(R.array.jeevan_tarun_options, option - 1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						jeevan_tarun_fun_id = which + 1;
					}
				}).setPositiveButton(R.string.ok, null).setCancelable(false).show();
	}

	/**
	 * Every Table_ method goes straight to plan. plan_no, not the method's name, picks the rules,
	 * and the option is the last Jeevan Tarun choice.
	 */
	public void Table_822(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_823(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_916(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_932(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_838(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_920(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_921(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_933(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_934(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_936(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_914(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_915(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_917(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_830(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	public void Table_827(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	/**
	 * Reaches annuity only when plan_no is 189.
	 */
	public void Table_189(String plan_name, int plan_no, String name_la, int age_la, String gender_la, String name_proposer,
			int age_proposer, String mode, int term, int ppt, float sum_assured, int bonus_rate, int step_rate, int fab,
			float tax_slab, String dab, float dab_rate, float pwb, float cir, float trb, int year, int no_of_installment,
			int rate_of_interest, int projection_details_increment, int priority, String doc) {
		plan(plan_name, plan_no, name_la, age_la, gender_la, name_proposer, age_proposer, mode, term, ppt, sum_assured,
				bonus_rate, step_rate, fab, tax_slab, dab, dab_rate, pwb, cir, trb, year, no_of_installment,
				rate_of_interest, projection_details_increment, priority, doc, jeevan_tarun_fun_id);
	}

	/**
	 * Each call opens a new TestAdapter; the caller closes it.
	 */
	private TestAdapter adapter() {
		TestAdapter adapter = new TestAdapter(context);
		adapter.createDatabase();
		adapter.open();
		return adapter;
	}

	private void clear(String... tables) {
		TestAdapter adapter = adapter();
		// Table names are pasted into the SQL, so only constant names belong here.
		for (String table : tables)
			adapter.datainsert("delete from " + table);
		adapter.close();
	}

	// TestAdapter takes no bound values, so the statements with values use the database its helper opens
	private SQLiteDatabase db() {
		// Opened once per instance and kept open; createDatabase runs first so the file exists.
		// Inserts use this handle too; getReadableDatabase returns it writable unless the file can
		// only be opened read-only.
		if (database == null) {
			new TestAdapter(context).createDatabase();
			database = new DataBaseHelper(context).getReadableDatabase();
		}
		return database;
	}

	// First column of the first row, "0" when there is no row or it is null
	private String scalar(String sql, Object... args) {
		SQLiteStatement statement = db().compileStatement(sql);
		try {
			// Arguments bind by position, one per ? mark.
			for (int i = 0; i < args.length; i++)
				DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
			String value = statement.simpleQueryForString();
			return value == null ? "0" : value;
		} catch (SQLiteDoneException e) {
			return "0";
		} finally {
			statement.close();
		}
	}

	private float rate(String sql, Object... args) {
		return Float.parseFloat(scalar(sql, args));
	}

	private void insert(String table, String columns, Object... values) {
		// Table and column names are pasted in; only the values are bound.
		db().execSQL("insert into " + table + "(" + columns + ") values("
				+ TextUtils.join(",", Collections.nCopies(values.length, "?")) + ")", values);
	}

	private void pt(int year, int age, int risk, int accident, int premium, int cash, int loan, int returns, int priority) {
		insert("projection_table", "year,age,risk_cover,risk_cover_accidental,premium,cash_value,loan,yly_returns,priority",
				year, age, risk, accident, premium, cash, loan, returns, priority);
	}

	// Utility is an Activity: building one needs a Looper, which the worker threads running this lack
	private Utility utility() {
		if (utility == null) {
			// A Looper is prepared only on a thread that has none, before the first Utility is
			// built.
			if (Looper.myLooper() == null)
				Looper.prepare();
			utility = new Utility(context);
		}
		return utility;
	}

	private static int[] with_tax(float[] instalment, float tax) {
		int[] premium = new int[instalment.length];
		// 1000 at 3.09% is 1030.9, rounded to 1031.
		for (int i = 0; i < premium.length; i++)
			premium[i] = Math.round(instalment[i] * (1 + tax / 100));
		return premium;
	}

	private static int mode_index(String mode) {
		for (int m = 0; m < MODES.length; m++)
			if (MODES[m].equals(mode))
				return m;
		// An unknown or null mode is treated as yearly.
		return 0;
	}

	// NFA passes its own DAB flag, so "1" counts as well as "YES"
	private static boolean is_yes(String dab) {
		return "YES".equalsIgnoreCase(dab) || "1".equals(dab);
	}

	// Quote values are text such as "250000.0" for a sum assured
	private static int num(String value) {
		// Truncates, so "12.9" gives 12. Null or non-numeric text throws, which the callers catch.
		return (int) Float.parseFloat(value.trim());
	}
}
