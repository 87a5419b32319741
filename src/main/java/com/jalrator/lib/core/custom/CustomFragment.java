/*
 * Gives fragments a base that keeps a typed link to the hosting CustomActivity and records two
 * flags: whether onCreateView has run, and the last visibility hint. Subclasses read these fields,
 * and nothing here clears them.
 */
package com.jalrator.lib.core.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.kymjs.kjframe.ui.KJFragment;

/**
 * 自定义fragment
 */
public abstract class CustomFragment extends KJFragment {

	protected CustomActivity activity;
	protected boolean isOnCreatedView = false;
	protected boolean isVisibleToUser;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a CustomActivity; otherwise it throws
		// ClassCastException.
		activity = (CustomActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreatedView = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
