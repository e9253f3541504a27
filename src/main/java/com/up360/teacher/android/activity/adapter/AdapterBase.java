package com.up360.teacher.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters. The rows are kept in the adapter's own list: clearTo and
 * appendToList copy the given items into it and refresh the list view; a row's view comes from
 * getExView.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected BitmapUtils bitmapUtils;
    protected SharedPreferencesUtils sharedPreferencesUtils;
    private final ArrayList<T> mList = new ArrayList<T>();

    public AdapterBase(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bitmapUtils = new BitmapUtils(context);
    }

    /** The adapter's own list of rows. */
    public ArrayList<T> getList() {
        return mList;
    }

    /** Replaces the rows with the given ones (none for null). */
    public void clearTo(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds the given rows after the present ones. */
    public void appendToList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Removes every row. */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);
}
