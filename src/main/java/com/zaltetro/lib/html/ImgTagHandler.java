/*
 * Makes inline images clickable after Html parsing. For an img tag it finds the ImageSpan on the
 * last character of output and lays an ImageClickSpan with the same source over that character.
 */
package com.zaltetro.lib.html;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.xml.sax.XMLReader;

public class ImgTagHandler implements Html.TagHandler{
	private Context context;
	
	public ImgTagHandler(Context c){
		this.context = c;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if(tag.toLowerCase().equals("img")){
			int endSpan = output.length()-1;
			// Precondition: an ImageSpan must cover the final character, or indexing [0] throws;
			// the opening flag is not checked, so opening and closing calls are treated alike.
			String url = output.getSpans(endSpan, endSpan+1, ImageSpan.class)[0].getSource();
			output.setSpan(new ImageClickSpan(this, context, url), endSpan, endSpan + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
