package com.up360.teacher.android.activity.view;
public class BlankDialog extends android.app.Dialog { public BlankDialog(android.content.Context c){super(c);} public static class Builder{ public Builder(android.content.Context c){} } }
