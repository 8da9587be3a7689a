/*
 * Lists FAQ sections from KFFAQSectionEntity items, one text row each, using a layout and ids
 * looked up by name through KFResUtil. Views are recycled with a SectionViewHolder kept in the
 * view tag. Each row's click opens that section through FaqSectionClickListener, and a
 * context-menu listener is attached as well.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetro.lib.ui.entity.KFFAQSectionEntity;
import com.zaltetro.lib.utils.KFResUtil;

import java.util.List;

public class FaqSectionAdapter extends BaseAdapter{
	/**
	 * Package-private so FaqSectionClickListener can start activities with it.
	 */
	Context context = null;
	private List items = null;
	private LayoutInflater inflater;
	
	public FaqSectionAdapter(Context c, List items) {
		context = c;
		inflater = LayoutInflater.from(c);
		this.items = items;	
	}
	 
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionViewHolder holder;
		// Inflation and view lookup happen only for new views; recycled rows reuse the holder.
		if (convertView == null) {
			convertView =  inflater.inflate(
					KFResUtil.getResofR(context).getLayout("zaltetro_faq_section_item_layout"),null);
			holder = new SectionViewHolder();
			
			holder.sectionView = (TextView) convertView
					.findViewById(KFResUtil.getResofR(context).getId("faq_section"));
			convertView.setTag(holder);
		} else {
			holder = (SectionViewHolder) convertView.getTag();
		}
		
		KFFAQSectionEntity entity = (KFFAQSectionEntity) items.get(position);
		holder.sectionView.setTextColor(Color.BLACK);
		holder.sectionView.setText(entity.getSection());
		// Listeners are rebound on every call because a recycled row may now show a different
		// section.
		convertView.setOnClickListener(new FaqSectionClickListener(this,entity));
		convertView.setOnCreateContextMenuListener(new FaqSectionContextMenuListener(this));
		return convertView;
	}
	
}
