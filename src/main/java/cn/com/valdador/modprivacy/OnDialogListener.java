/*
 * Callback pair for a dialog: one method for agreeing, one for declining.
 */
package cn.com.valdador.modprivacy;

//弹窗监听器
public interface OnDialogListener {
	void onAgree();

	void onDisagree();
}
