package cn.com.valdador.model.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view the EQ sliders (k8, at208, at208 Bar2, mp8) are built on. Each slider keeps its own
 * command fields, draws itself and handles its own touches.
 */
public class Image_Base extends View {

	/**
	 * Only the XML-inflation constructor exists, so code that builds this view must also pass an
	 * AttributeSet.
	 */
	public Image_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
