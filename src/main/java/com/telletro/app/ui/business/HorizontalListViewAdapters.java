/*
 * Binds BusinessTypeModel rows by showing getBusinessType in each row's text view and picking the
 * row background by comparing position with the public flag. The list is also public and used as
 * given, so a caller can swap it or set flag and then refresh.
 */
package com.telletro.app.ui.business;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telletro.app.model.BusinessTypeModel;
import com.telletro.main.R;

import java.util.List;

/**
 * 商家类型列表适配器：每行一个类型名称，flag 所指的行（选中的类型）高亮显示。
 */
public class HorizontalListViewAdapters extends BaseAdapter {

    public List<BusinessTypeModel> list;
    /** 选中的行，-1 为未选 */
    public int flag = -1;
    private LayoutInflater inflater;

    public HorizontalListViewAdapters(Context context, List<BusinessTypeModel> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, though getItem and getView index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.business_type_list_item, parent, false);
        }
        TextView typeName = (TextView) convertView.findViewById(R.id.business_type_name);
        typeName.setText(list.get(position).getBusinessType());
        // The background is set on every bind, not only on inflation, because a recycled row would
        // otherwise keep the highlight of the row it last showed.
        convertView.setBackgroundResource(position == flag ? R.color.business_type_selected_bg : R.color.business_type_bg);
        return convertView;
    }
}
