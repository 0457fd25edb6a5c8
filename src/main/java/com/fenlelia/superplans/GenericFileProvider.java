/*
 * Extends the support library FileProvider without adding or overriding anything.
 */
package com.fenlelia.superplans;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
