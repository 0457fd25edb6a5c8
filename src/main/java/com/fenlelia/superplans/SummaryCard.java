package com.fenlelia.superplans;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The summary card of a computed quote: premium, tax saved and returns by year, taken from
 * solution_premium and solution_returns, which CpSummary, CpViewSummary and SpViewSummary refill
 * just before they start this screen. The rows are grouped the way PdfGeneration's summary card
 * groups them: one line per amount, its years joined into runs such as "2024 to 2038".
 */
public class SummaryCard extends Activity {

	/**
	 * Only its currency formatting is used, by line().
	 */
	PdfGeneration currency = new PdfGeneration(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_card);
		TestAdapter dbadapter = new TestAdapter(this);
		dbadapter.createDatabase();
		DataBaseHelper helper = new DataBaseHelper(this);

		String premium_text = "<b>" + getString(R.string.summary_premium) + "</b><br />";
		String tax_savings_text = "<b>" + getString(R.string.summary_tax_savings) + "</b><br />";
		String returns_text = "<b>" + getString(R.string.summary_returns) + "</b><br />";

		// StaticFeeds keeps its lists in static fields, so they are emptied first; otherwise rows
		// from an earlier quote would be shown and stored again.
		StaticFeeds.ClearPremiumdata();
		// One row per distinct premium, with its ages and years joined by commas; year_ranges
		// reads the joined years in the order they come.
		Cursor cursor_premium = dbadapter.getTestData("select distinct premium, group_concat(age), "
				+ "group_concat(year), tax_saved from solution_premium group by premium order by year asc", 0);
		for (cursor_premium.moveToFirst(); !cursor_premium.isAfterLast(); cursor_premium.moveToNext())
			StaticFeeds.AddPremiumData(cursor_premium.getString(1), cursor_premium.getString(2),
					cursor_premium.getString(0), cursor_premium.getString(3));
		cursor_premium.close();
		for (int i = 0; i < StaticFeeds.premium_age.size(); i++) {
			// the trailing 3000 breaks the run so the last range of years is written out
			String years = StaticFeeds.premium_year.get(i) + ",3000";
			String amount = StaticFeeds.premium_amount.get(i), tax_saved = StaticFeeds.premium_tax_saved.get(i);
			// The stored years keep the ",3000" sentinel.
			helper.getWritableDatabase().execSQL("insert into final_solution_premium (age, year, amount, tax_saved) "
					+ "values (?,?,?,?)", new Object[] { StaticFeeds.premium_age.get(i), years, amount, tax_saved });
			// Each run gives one line under the premium heading and one under tax saved, with the
			// same years.
			for (String year_range : year_ranges(years)) {
				premium_text = premium_text + line(year_range, amount);
				tax_savings_text = tax_savings_text + line(year_range, tax_saved);
			}
		}

		StaticFeeds.ClearReturnsdata();
		Cursor cursor_returns = dbadapter.getTestData("select distinct returns, group_concat(age), "
				+ "group_concat(year) from solution_returns group by returns order by year asc", 0);
		// Returns are read as int, so any fractional part is dropped, as in the PDF
		for (cursor_returns.moveToFirst(); !cursor_returns.isAfterLast(); cursor_returns.moveToNext())
			StaticFeeds.AddReturnsData(cursor_returns.getString(1), cursor_returns.getString(2),
					String.valueOf(cursor_returns.getInt(0)));
		cursor_returns.close();
		// Same grouping as the premium rows, without a tax saved column.
		for (int i = 0; i < StaticFeeds.returns_age.size(); i++) {
			String years = StaticFeeds.returns_year.get(i) + ",3000", amount = StaticFeeds.returns_amount.get(i);
			helper.getWritableDatabase().execSQL("insert into final_solution_returns (age, year, amount) values (?,?,?)",
					new Object[] { StaticFeeds.returns_age.get(i), years, amount });
			for (String year_range : year_ranges(years))
				returns_text = returns_text + line(year_range, amount);
		}
		helper.close();

		((TextView) findViewById(R.id.tv_PREMIUM_DATA)).setText(Html.fromHtml(premium_text));
		((TextView) findViewById(R.id.tv_TAX_SAVINGS_DATA)).setText(Html.fromHtml(tax_savings_text));
		((TextView) findViewById(R.id.tv_RETURNS_DATA)).setText(Html.fromHtml(returns_text));
	}

	/**
	 * Splits comma-joined years that end in the 3000 sentinel into runs of consecutive years:
	 * "2024,2025,2026,2030,3000" gives "2024 to 2026" and "2030". The sentinel itself is never a
	 * run.
	 */
	private ArrayList<String> year_ranges(String years) {
		String[] list = years.split(",");
		ArrayList<String> ranges = new ArrayList<String>();
		int start = 0;
		for (int i = 1; i < list.length; i++) {
			// A year that is not the previous one plus 1 closes the run from list[start] to list[i
			// - 1]. Since the list always ends in 3000, the last real run is always closed.
			if (Integer.parseInt(list[i]) != Integer.parseInt(list[i - 1]) + 1) {
				// A run of one year is written as the bare year, not as "2030 to 2030".
				ranges.add(list[start].equals(list[i - 1]) ? list[start] : list[start] + " to " + list[i - 1]);
				start = i;
			}
		}
		return ranges;
	}

	/**
	 * One HTML line, e.g. "Year (2024 to 2038) - " followed by the amount in the default currency
	 * format.
	 */
	private String line(String year_range, String amount) {
		return "<font color=#000000>Year (<b>" + year_range + "</b>) - <b>"
				+ currency.convertToDefaultCurrencyFormat(amount) + "</b></font><br />";
	}
}
