package cn.com.valdador.model.widget;

/**
 * Told each time the current item of a WheelView changes, by a drag or by setCurrentItem.
 */
public interface OnWheelChangedListener {
	/**
	 * Both values are item indexes. A drag across three items calls this three times, one item
	 * apart each time.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
