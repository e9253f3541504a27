/*
 * Inherits all behavior unchanged from the androidx FileProvider class.
 */
package com.up360.teacher.android.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
