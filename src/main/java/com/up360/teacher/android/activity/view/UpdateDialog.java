package com.up360.teacher.android.activity.view;
public class UpdateDialog extends android.app.Dialog { public UpdateDialog(android.content.Context c){super(c);} }
