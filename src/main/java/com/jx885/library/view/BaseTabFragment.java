/*
 * Tab fragment that asks an injected State whether it is the visible tab, plus empty hooks a tab
 * host can call on leave, select, scroll, click and double tap.
 */
package com.jx885.library.view;

/**
 * TabFragment基础类
 */
@SuppressWarnings("unused")
public abstract class BaseTabFragment extends BaseFragment {

	public interface State {
		boolean isCurrent(BaseFragment fragment);
	}

	private State state;

	public void setState(State state) {
		this.state = state;
	}

	protected final boolean isCurrent() {
		// setState must be called first; otherwise state is null and this throws.
		return state.isCurrent(this);
	}

	/**
	 * 已经离开当前Tab
	 */
	public void onLeave() {
	};

	/**
	 * 成为当前Tab
	 */
	public void onCurrent() {
	};

	/**
	 * 当前界面滚动
	 */
	public void onCurrentScrolled() {
	}

	/**
	 * 点击当前Tab
	 */
	public void onCurrentTabClicked() {
	}

	/**
	 * 双击当前Tab
	 */
	public void onCurrentTabDoubleTap() {
	}
}
