package org.kymjs.kjframe.widget.pullableview;

/**
 * 可下拉对象接口
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 * 
	 * @return
	 */
	public boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 * 
	 * @return
	 */
	public boolean canPullUp();
}
