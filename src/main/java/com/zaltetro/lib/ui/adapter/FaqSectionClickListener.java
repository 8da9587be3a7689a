/*
 * Opens KFFAQActivity for one FAQ section, passing its id as "sectionid" and its title as
 * "section", and starts it through the adapter's context.
 */
package com.zaltetro.lib.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltetro.lib.ui.activity.KFFAQActivity;
import com.zaltetro.lib.ui.entity.KFFAQSectionEntity;

class FaqSectionClickListener implements OnClickListener
{
	final FaqSectionAdapter adapter;
	private final KFFAQSectionEntity entity;

	FaqSectionClickListener(FaqSectionAdapter adapter, KFFAQSectionEntity entity)
	{
		this.adapter = adapter;
		this.entity = entity;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.context, KFFAQActivity.class);
		intent.putExtra("sectionid",entity.getId());
		intent.putExtra("section",entity.getSection());
		adapter.context.startActivity(intent);
	}
}
