/*
 * Displays the single-PDF-article layout and has no further logic.
 */
package com.fenlelia.superplans;

import android.app.Activity;
import android.os.Bundle;

public class SinglePdfArticle extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pdf_article);
	}


}
