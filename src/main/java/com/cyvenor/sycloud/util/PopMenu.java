/*
 * Builds a drop-down popup menu of screen names for the main activity and, when an entry is
 * tapped, switches the activity to that screen and asks the server for its data. initPopMenu fills
 * the entry list from whichever view is on screen, inflates the list, attaches the click handler
 * and only then creates the PopupWindow, so showAsDropDown and dismiss need it to have run first.
 * A tap hides the old views, picks the current device index in the shared CommonInfo state and,
 * unless a request is already running, configures the activity's request and starts an
 * HttpAsyncTask with a numeric code. The window closes itself after any tap and drops its
 * reference.
 */
package com.cyvenor.sycloud.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no device data of its own; every screen switch reads and writes the static fields of
 * CommonInfo and the public views of MainActivity.
 */
public class PopMenu {
	/**
	 * List view inside the popup layout, bound to a PopAdapter over m_lStrings.
	 */
	private ListView m_lvPopItemView;
	/**
	 * Created at the end of initPopMenu and set back to null after an item tap, so a new
	 * initPopMenu is needed before the menu is shown again.
	 */
	private PopupWindow m_pwPopupWindow;
	private MainActivity m_mainActivity;
	/**
	 * Entry labels in display order; the adapter reads this list directly, so an index here is the
	 * same as the position passed to onItemClick.
	 */
	private List<String> m_lStrings;

	/**
	 * The context is cast to MainActivity, so passing any other kind of Context throws
	 * ClassCastException here.
	 */
	public PopMenu(Context context) {
		m_mainActivity = (MainActivity) context;

		m_lStrings = new ArrayList<String>();
	}

	public void initPopMenu() {
		// Rebuilds the entries for the view that is visible right now, so the menu never offers
		// the screen the user is already on.
		initList();

		View vPopupView = LayoutInflater.from(m_mainActivity).inflate(
				R.layout.popview, null);

		m_lvPopItemView = (ListView) vPopupView.findViewById(R.id.lv_pv_list);

		m_lvPopItemView.setAdapter(new PopAdapter());

		// arg2 is the tapped row's position, used as an index into m_lStrings.
		m_lvPopItemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Branches on the label text rather than the position, because the set and order
				// of entries change with the view that was shown when the menu was built.
				if (m_lStrings.get(arg2).equalsIgnoreCase(
						CommonInfo.STRDEVICEBOOK)) {
					// Records the chosen mode (3 here; 1, 2 and 4 in the real-time, operation and
					// repair-record branches) and raises the change flag for code that reads
					// CommonInfo.
					CommonInfo.m_nDevOpe = 3;
					CommonInfo.m_bDevOpeChange = true;
					// The real-time view's timer is stopped only when that view is on screen,
					// before it is hidden on the next lines.
					if (m_mainActivity.m_rwvRealWatchView2.isShown()) {
						m_mainActivity.m_rwvRealWatchView2.stopTimer();
					}
					// These four views are hidden outright; the alarm, maintain and other detail
					// views below are checked first because the one that was shown decides which
					// device stays selected.
					m_mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
					m_mainActivity.m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
					
					m_mainActivity.m_tvTitle.setText(CommonInfo.STRDEVICEBOOK);

					// Leaving the alarm view: selects the device whose id equals the stored alarm
					// device id, first case-insensitive match wins, and if none matches
					// m_nDevIndex keeps its earlier value.
					if (m_mainActivity.m_avAlarmView.isShown()) {
						m_mainActivity.m_avAlarmView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strADID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strADID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_mvMaintainView.isShown()) {
						m_mainActivity.m_mvMaintainView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strMDID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strMDID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_gddvGdDeviceDetailView.isShown()) {
						m_mainActivity.m_gddvGdDeviceDetailView.setVisibility(View.INVISIBLE);

						// Nothing is copied or searched when the other device list is empty;
						// m_nDevIndex then keeps its old value.
						if (CommonInfo.m_lGdDeviceBooks.size() > 0) {
							// With an empty device list, every entry is copied over in order, so
							// m_nGdDevIndex can be reused as is; for example 3 entries with
							// m_nGdDevIndex 2 give a list of 3 and m_nDevIndex 2.
							if (CommonInfo.m_lDeviceBooks.size() <= 0) {
								for (int i = 0; i < CommonInfo.m_lGdDeviceBooks
										.size(); i++) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(i));
									CommonInfo.m_lDeviceBooks.add(dbBook);
								}

								CommonInfo.m_nDevIndex = CommonInfo.m_nGdDevIndex;
							} else {
								// Otherwise the selected entry is looked up by device id,
								// case-insensitively.
								boolean bFound = false;
								for (int i = 0; i < CommonInfo.m_lDeviceBooks
										.size(); i++) {
									if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
											.equalsIgnoreCase(CommonInfo.m_lGdDeviceBooks
													.get(
															CommonInfo.m_nGdDevIndex).m_strDID)) {
										CommonInfo.m_nDevIndex = i;
										bFound = true;
										break;
									}
								}
								// A device not yet in the list is appended as a copy and selected
								// by its new last slot; a list of 4 grows to 5 and m_nDevIndex
								// becomes 4.
								if (!bFound) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(
													CommonInfo.m_nGdDevIndex));
									CommonInfo.m_lDeviceBooks.add(dbBook);
									CommonInfo.m_nDevIndex = CommonInfo.m_lDeviceBooks
											.size() - 1;
								}

							}
						}
					}
					// Only one request is started at a time: while m_bIsRun is set, the screen
					// still switches but no new request is sent from here.
					if (!CommonInfo.m_bIsRun) {
						CommonInfo.m_bIsRun = true;
						// 设置发送给后台的类
						m_mainActivity.setGetDevOpt(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
						// 执行发送消息线程
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(6);
					}

				} else if (m_lStrings
						.get(arg2).equalsIgnoreCase(CommonInfo.STRREALWATCH)) {
					CommonInfo.m_nDevOpe = 1;
					CommonInfo.m_bDevOpeChange = true;
					m_mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
					m_mainActivity.m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
					
					m_mainActivity.m_tvTitle
							.setText(CommonInfo.STRREALWATCH);
					if (m_mainActivity.m_avAlarmView.isShown()) {
						m_mainActivity.m_avAlarmView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strADID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strADID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_mvMaintainView.isShown()) {
						m_mainActivity.m_mvMaintainView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strMDID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strMDID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_gddvGdDeviceDetailView.isShown()) {
						m_mainActivity.m_gddvGdDeviceDetailView
								.setVisibility(View.INVISIBLE);

						if (CommonInfo.m_lGdDeviceBooks.size() > 0) {
							if (CommonInfo.m_lDeviceBooks.size() <= 0) {
								for (int i = 0; i < CommonInfo.m_lGdDeviceBooks
										.size(); i++) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(i));
									CommonInfo.m_lDeviceBooks.add(dbBook);
								}

								CommonInfo.m_nDevIndex = CommonInfo.m_nGdDevIndex;
							} else {
								boolean bFound = false;
								for (int i = 0; i < CommonInfo.m_lDeviceBooks
										.size(); i++) {
									if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
											.equalsIgnoreCase(CommonInfo.m_lGdDeviceBooks
													.get(
															CommonInfo.m_nGdDevIndex).m_strDID)) {
										CommonInfo.m_nDevIndex = i;
										bFound = true;
										break;
									}
								}
								if (!bFound) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(
													CommonInfo.m_nGdDevIndex));
									CommonInfo.m_lDeviceBooks.add(dbBook);
									CommonInfo.m_nDevIndex = CommonInfo.m_lDeviceBooks
											.size() - 1;
								}

							}
						}
					}
					// Same single-request guard; the device's guid is passed to setGetDevCtls.
					if (!CommonInfo.m_bIsRun) {
						CommonInfo.m_bIsRun = true;
						// 设置发送给后台的类
						m_mainActivity.setGetDevCtls(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
						// 执行发送消息线程
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(4);
					}

				} else if (m_lStrings.get(arg2).equalsIgnoreCase(
						CommonInfo.STRDEVICEOPE)) {
					// Operation screen: mode 2, and the same request setup as the device-book
					// branch, setGetDevOpt followed by code 6.
					CommonInfo.m_nDevOpe = 2;
					CommonInfo.m_bDevOpeChange = true;

					if (m_mainActivity.m_rwvRealWatchView2.isShown()) {
						m_mainActivity.m_rwvRealWatchView2.stopTimer();
					}
					m_mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
					m_mainActivity.m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
					
					m_mainActivity.m_tvTitle.setText(CommonInfo.STRDEVICEOPE);

					if (m_mainActivity.m_avAlarmView.isShown()) {
						m_mainActivity.m_avAlarmView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strADID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strADID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_mvMaintainView.isShown()) {
						m_mainActivity.m_mvMaintainView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strMDID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strMDID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_gddvGdDeviceDetailView.isShown()) {
						m_mainActivity.m_gddvGdDeviceDetailView.setVisibility(View.INVISIBLE);

						if (CommonInfo.m_lGdDeviceBooks.size() > 0) {
							if (CommonInfo.m_lDeviceBooks.size() <= 0) {
								for (int i = 0; i < CommonInfo.m_lGdDeviceBooks
										.size(); i++) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(i));
									CommonInfo.m_lDeviceBooks.add(dbBook);
								}
								CommonInfo.m_nDevIndex = CommonInfo.m_nGdDevIndex;
							} else {
								boolean bFound = false;
								for (int i = 0; i < CommonInfo.m_lDeviceBooks
										.size(); i++) {
									if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
											.equalsIgnoreCase(CommonInfo.m_lGdDeviceBooks
													.get(
															CommonInfo.m_nGdDevIndex).m_strDID)) {
										CommonInfo.m_nDevIndex = i;
										bFound = true;
										break;
									}
								}
								if (!bFound) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(
													CommonInfo.m_nGdDevIndex));
									CommonInfo.m_lDeviceBooks.add(dbBook);
									CommonInfo.m_nDevIndex = CommonInfo.m_lDeviceBooks
											.size() - 1;
								}

							}
						}
					}
					// Same single-request guard as the other branches.
					if (!CommonInfo.m_bIsRun) {
						CommonInfo.m_bIsRun = true;
						// 设置发送给后台的类
						m_mainActivity.setGetDevOpt(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
						// 执行发送消息线程
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask.execute(6);
					}

				} else if (m_lStrings.get(arg2).equalsIgnoreCase(
						CommonInfo.STRALARMVIEW)) {
					if (m_mainActivity.m_rwvRealWatchView2.isShown()) {
						m_mainActivity.m_rwvRealWatchView2.stopTimer();
					}
					m_mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
					m_mainActivity.m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
					
					m_mainActivity.m_tvTitle.setText(CommonInfo.STRALARMVIEW);
					// The extra title-bar item is shown for the alarm and maintain screens and
					// removed with GONE for the repair-record screen.
					m_mainActivity.m_tvOther.setVisibility(View.VISIBLE);
					if (m_mainActivity.m_mvMaintainView.isShown()) {
						m_mainActivity.m_mvMaintainView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strMDID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strMDID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_gddvGdDeviceDetailView.isShown()) {
						m_mainActivity.m_gddvGdDeviceDetailView
								.setVisibility(View.INVISIBLE);

						if (CommonInfo.m_lGdDeviceBooks.size() > 0) {
							if (CommonInfo.m_lDeviceBooks.size() <= 0) {
								for (int i = 0; i < CommonInfo.m_lGdDeviceBooks
										.size(); i++) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(i));
									CommonInfo.m_lDeviceBooks.add(dbBook);
								}

								CommonInfo.m_nDevIndex = CommonInfo.m_nGdDevIndex;
							} else {
								boolean bFound = false;
								for (int i = 0; i < CommonInfo.m_lDeviceBooks
										.size(); i++) {
									if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
											.equalsIgnoreCase(CommonInfo.m_lGdDeviceBooks
													.get(
															CommonInfo.m_nGdDevIndex).m_strDID)) {
										CommonInfo.m_nDevIndex = i;
										bFound = true;
										break;
									}
								}
								if (!bFound) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(
													CommonInfo.m_nGdDevIndex));
									CommonInfo.m_lDeviceBooks.add(dbBook);
									CommonInfo.m_nDevIndex = CommonInfo.m_lDeviceBooks
											.size() - 1;
								}

							}
						}
					}
					// The alarm view and link button are made visible only after the device index
					// has been settled above.
					m_mainActivity.m_avAlarmView.setVisibility(View.VISIBLE);
					m_mainActivity.m_btnLink.setVisibility(View.VISIBLE);
					// Stores the selected device's id so that leaving the alarm screen later can
					// find the same device again through the lookup by m_strADID.
					CommonInfo.m_strADID = CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDID;
					if (!CommonInfo.m_bIsRun) {
						// The alarm request takes no device guid; the activity is set up by
						// setGetAlarm and the task runs with code 10.
						CommonInfo.m_bIsRun = true;
						// 设置发送给后台的类
						m_mainActivity.setGetAlarm();
						// 执行发送消息线程
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
								m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask
								.execute(10);
					}
				} else if (m_lStrings.get(arg2).equalsIgnoreCase(
						CommonInfo.STRMAINTAIN)) {
					if (m_mainActivity.m_rwvRealWatchView2.isShown()) {
						m_mainActivity.m_rwvRealWatchView2.stopTimer();
					}
					m_mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
					m_mainActivity.m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
					m_mainActivity.m_tvTitle.setText(CommonInfo.STRMAINTAIN);
					m_mainActivity.m_tvOther.setVisibility(View.VISIBLE);
					// The maintain state is reset to 0 on every entry into this screen, before the
					// view is shown.
					CommonInfo.m_nMaintainState = 0;
					// Leaving the alarm view keeps the device chosen there; the maintain view
					// itself needs no check since it is the target.
					if (m_mainActivity.m_avAlarmView.isShown()) {
						m_mainActivity.m_avAlarmView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strADID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strADID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_gddvGdDeviceDetailView.isShown()) {
						m_mainActivity.m_gddvGdDeviceDetailView
								.setVisibility(View.INVISIBLE);

						if (CommonInfo.m_lGdDeviceBooks.size() > 0) {
							if (CommonInfo.m_lDeviceBooks.size() <= 0) {
								for (int i = 0; i < CommonInfo.m_lGdDeviceBooks
										.size(); i++) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(i));
									CommonInfo.m_lDeviceBooks.add(dbBook);
								}

								CommonInfo.m_nDevIndex = CommonInfo.m_nGdDevIndex;
							} else {
								boolean bFound = false;
								for (int i = 0; i < CommonInfo.m_lDeviceBooks
										.size(); i++) {
									if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
											.equalsIgnoreCase(CommonInfo.m_lGdDeviceBooks
													.get(
															CommonInfo.m_nGdDevIndex).m_strDID)) {
										CommonInfo.m_nDevIndex = i;
										bFound = true;
										break;
									}
								}
								if (!bFound) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(
													CommonInfo.m_nGdDevIndex));
									CommonInfo.m_lDeviceBooks.add(dbBook);
									CommonInfo.m_nDevIndex = CommonInfo.m_lDeviceBooks
											.size() - 1;
								}

							}
						}
					}
					// Shown after the device index is settled, then its id is stored and its radio
					// buttons are laid out, in that order.
					m_mainActivity.m_mvMaintainView.setVisibility(View.VISIBLE);
					m_mainActivity.m_btnLink.setVisibility(View.VISIBLE);
					// Remembers the maintain device's id for the same reason.
					CommonInfo.m_strMDID = CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDID;
					m_mainActivity.m_mvMaintainView.setRadioButtonLayout();
					// Same single-request guard; setGetMaintain takes no device guid and the task
					// runs with code 14.
					if (!CommonInfo.m_bIsRun) {
						CommonInfo.m_bIsRun = true;
						m_mainActivity.setGetMaintain();
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
								m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask
								.execute(14);
					}
				} else if (m_lStrings.get(arg2).equalsIgnoreCase(
						CommonInfo.STRWRCD)) {
					CommonInfo.m_nDevOpe = 4;
					CommonInfo.m_bDevOpeChange = true;
					if (m_mainActivity.m_rwvRealWatchView2.isShown()) {
						m_mainActivity.m_rwvRealWatchView2.stopTimer();
					}
					m_mainActivity.m_dovDeviceOpeView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_rwvRealWatchView2.setVisibility(View.INVISIBLE);
					m_mainActivity.m_dbdvDeviceBookDetailView.setVisibility(View.INVISIBLE);
					m_mainActivity.m_wrlvWRcdListView.setVisibility(View.INVISIBLE);
					
					m_mainActivity.m_tvTitle
							.setText(CommonInfo.STRWRCD);
					m_mainActivity.m_tvOther.setVisibility(View.GONE);
					if (m_mainActivity.m_avAlarmView.isShown()) {
						m_mainActivity.m_avAlarmView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strADID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strADID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_mvMaintainView.isShown()) {
						m_mainActivity.m_mvMaintainView.setVisibility(View.INVISIBLE);
						if (CommonInfo.m_strMDID != "") {
							for (int i = 0; i < CommonInfo.m_lDeviceBooks.size(); i++) {
								if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
										.equalsIgnoreCase(CommonInfo.m_strMDID)) {
									CommonInfo.m_nDevIndex = i;
									break;
								}
							}
						}
					} else if (m_mainActivity.m_gddvGdDeviceDetailView.isShown()) {
						m_mainActivity.m_gddvGdDeviceDetailView
								.setVisibility(View.INVISIBLE);

						if (CommonInfo.m_lGdDeviceBooks.size() > 0) {
							if (CommonInfo.m_lDeviceBooks.size() <= 0) {
								for (int i = 0; i < CommonInfo.m_lGdDeviceBooks
										.size(); i++) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(i));
									CommonInfo.m_lDeviceBooks.add(dbBook);
								}

								CommonInfo.m_nDevIndex = CommonInfo.m_nGdDevIndex;
							} else {
								boolean bFound = false;
								for (int i = 0; i < CommonInfo.m_lDeviceBooks
										.size(); i++) {
									if (CommonInfo.m_lDeviceBooks.get(i).m_strDID
											.equalsIgnoreCase(CommonInfo.m_lGdDeviceBooks
													.get(
															CommonInfo.m_nGdDevIndex).m_strDID)) {
										CommonInfo.m_nDevIndex = i;
										bFound = true;
										break;
									}
								}
								if (!bFound) {
									DeviceBook dbBook = new DeviceBook(
											CommonInfo.m_lGdDeviceBooks.get(
													CommonInfo.m_nGdDevIndex));
									CommonInfo.m_lDeviceBooks.add(dbBook);
									CommonInfo.m_nDevIndex = CommonInfo.m_lDeviceBooks
											.size() - 1;
								}

							}
						}
					}
					// Lays out the record view's radio buttons after the device index has been
					// chosen.
					m_mainActivity.m_wrlvWRcdListView.setRadioButtonLayout();
					// Same single-request guard; the selected device's guid goes to
					// setGetDeviveRepair and the task runs with code 23.
					if (!CommonInfo.m_bIsRun) {
						CommonInfo.m_bIsRun = true;
						// 设置发送给后台的类
						m_mainActivity.setGetDeviveRepair(CommonInfo.m_lDeviceBooks.get(CommonInfo.m_nDevIndex).m_strDGuid);
						// 执行发送消息线程
						m_mainActivity.m_hatAsyncTask = new HttpAsyncTask(
								m_mainActivity, true);
						m_mainActivity.m_hatAsyncTask
								.execute(23);
					}
				}
				// Runs after every tap, including a label that matches no branch; the null check
				// makes a second call harmless, and the cleared field means initPopMenu must run
				// again before showAsDropDown or dismiss.
				if (m_pwPopupWindow != null) {
					m_pwPopupWindow.dismiss();
					m_pwPopupWindow = null;
				}
			}
		});
		// Width is 280 pixels and the height wraps the list; the window is created after the
		// listener, which reads the field only when a row is tapped.
		m_pwPopupWindow = new PopupWindow(vPopupView, 280,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Appends to the current entries; initPopMenu clears the list first, so entries added before
	 * it are lost.
	 */
	public void addItems(String[] items) {
		for (String s : items) {
			m_lStrings.add(s);
		}
	}

	/**
	 * Appends one entry at the end, with the same clearing rule as addItems.
	 */
	public void addItem(String item) {
		m_lStrings.add(item);
	}

	/**
	 * Lists every screen name except the one for the view now visible; views are checked in a
	 * fixed order and the first one shown decides, and if none is shown the list stays empty.
	 */
	private void initList() {
		m_lStrings.clear();
		// From the device detail view the entries are real-time, operation, alarm, maintain and
		// repair record; the device-book entry is not offered.
		if (m_mainActivity.m_dbdvDeviceBookDetailView.isShown()) {

			if (CommonInfo.STRREALWATCH != "") {
				m_lStrings.add(CommonInfo.STRREALWATCH);
			}
			if (!CommonInfo.STRDEVICEOPE.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEOPE);
			}
			if (!CommonInfo.STRALARMVIEW.isEmpty()) {
				m_lStrings.add(CommonInfo.STRALARMVIEW);
			}
			if (!CommonInfo.STRMAINTAIN.isEmpty()) {
				m_lStrings.add(CommonInfo.STRMAINTAIN);
			}
			if (!CommonInfo.STRWRCD.isEmpty()) {
				m_lStrings.add(CommonInfo.STRWRCD);
			}

		} else if (m_mainActivity.m_rwvRealWatchView2.isShown()) {
			if (!CommonInfo.STRDEVICEBOOK.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEBOOK);
			}
			if (!CommonInfo.STRDEVICEOPE.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEOPE);
			}
			if (!CommonInfo.STRALARMVIEW.isEmpty()) {
				m_lStrings.add(CommonInfo.STRALARMVIEW);
			}
			if (!CommonInfo.STRMAINTAIN.isEmpty()) {
				m_lStrings.add(CommonInfo.STRMAINTAIN);
			}
			if (!CommonInfo.STRWRCD.isEmpty()) {
				m_lStrings.add(CommonInfo.STRWRCD);
			}

		} else if (m_mainActivity.m_dovDeviceOpeView2.isShown()) {
			if (!CommonInfo.STRDEVICEBOOK.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEBOOK);
			}
			if (!CommonInfo.STRREALWATCH.isEmpty()) {
				m_lStrings.add(CommonInfo.STRREALWATCH);
			}
			if (!CommonInfo.STRALARMVIEW.isEmpty()) {
				m_lStrings.add(CommonInfo.STRALARMVIEW);

			}
			if (!CommonInfo.STRMAINTAIN.isEmpty()) {
				m_lStrings.add(CommonInfo.STRMAINTAIN);

			}
			if (!CommonInfo.STRWRCD.isEmpty()) {
				m_lStrings.add(CommonInfo.STRWRCD);
			}

		} else if (m_mainActivity.m_avAlarmView.isShown()) {
			if (!CommonInfo.STRDEVICEBOOK.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEBOOK);
			}
			if (!CommonInfo.STRREALWATCH.isEmpty()) {
				m_lStrings.add(CommonInfo.STRREALWATCH);
			}
			if (!CommonInfo.STRDEVICEOPE.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEOPE);
			}
			if (!CommonInfo.STRMAINTAIN.isEmpty()) {
				m_lStrings.add(CommonInfo.STRMAINTAIN);
			}
			if (!CommonInfo.STRWRCD.isEmpty()) {
				m_lStrings.add(CommonInfo.STRWRCD);
			}

		} else if (m_mainActivity.m_mvMaintainView.isShown()) {
			if (!CommonInfo.STRDEVICEBOOK.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEBOOK);
			}
			if (!CommonInfo.STRREALWATCH.isEmpty()) {
				m_lStrings.add(CommonInfo.STRREALWATCH);
			}
			if (!CommonInfo.STRDEVICEOPE.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEOPE);
			}
			if (!CommonInfo.STRALARMVIEW.isEmpty()) {
				m_lStrings.add(CommonInfo.STRALARMVIEW);
			}
			if (!CommonInfo.STRWRCD.isEmpty()) {
				m_lStrings.add(CommonInfo.STRWRCD);
			}

		} else if (m_mainActivity.m_gddvGdDeviceDetailView.isShown()) {

			if (!CommonInfo.STRDEVICEBOOK.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEBOOK);
			}
			if (!CommonInfo.STRREALWATCH.isEmpty()) {
				m_lStrings.add(CommonInfo.STRREALWATCH);
			}
			if (!CommonInfo.STRDEVICEOPE.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEOPE);
			}
			if (!CommonInfo.STRALARMVIEW.isEmpty()) {
				m_lStrings.add(CommonInfo.STRALARMVIEW);
			}
			if (!CommonInfo.STRMAINTAIN.isEmpty()) {
				m_lStrings.add(CommonInfo.STRMAINTAIN);
			}
			if (!CommonInfo.STRWRCD.isEmpty()) {
				m_lStrings.add(CommonInfo.STRWRCD);
			}

		} else if (m_mainActivity.m_wrlvWRcdListView.isShown()) {
			if (!CommonInfo.STRDEVICEBOOK.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEBOOK);
			}
			if (!CommonInfo.STRREALWATCH.isEmpty()) {
				m_lStrings.add(CommonInfo.STRREALWATCH);
			}
			if (!CommonInfo.STRDEVICEOPE.isEmpty()) {
				m_lStrings.add(CommonInfo.STRDEVICEOPE);
			}
			if (!CommonInfo.STRALARMVIEW.isEmpty()) {
				m_lStrings.add(CommonInfo.STRALARMVIEW);
			}
			if (!CommonInfo.STRMAINTAIN.isEmpty()) {
				m_lStrings.add(CommonInfo.STRMAINTAIN);
			}

		}

	}

	/**
	 * Needs initPopMenu to have run since the last item tap, because the window field is null
	 * otherwise.
	 */
	public void showAsDropDown(View parent) {
		// A transparent background is set before showing so the list's own layout gives the
		// visible look.
		m_pwPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Offsets are in pixels from the anchor's bottom-left corner: 95 to the left and 5 down.
		m_pwPopupWindow.showAsDropDown(parent, -95, 5);

		// Focus and outside-touch changes made after the window is showing only take effect once
		// update() is called below.
		m_pwPopupWindow.setFocusable(true);
		m_pwPopupWindow.setOutsideTouchable(true);

		// 刷新状态
		m_pwPopupWindow.update();

	}

	/**
	 * Needs a window created by initPopMenu and not already cleared by an item tap.
	 */
	public void dismiss() {
		m_pwPopupWindow.dismiss();
	}

	/**
	 * Reads m_lStrings live, so getCount and getItem always match the current entries; the item id
	 * is simply the position.
	 */
	private class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			return m_lStrings.size();
		}

		@Override
		public Object getItem(int position) {

			return m_lStrings.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row caches its TextView in its tag, and a reused row reads
			// the TextView back from the tag instead of searching for it again.
			TextView tvCache = null;

			if (convertView == null) {
				// 获得ListView 中的一个布局
				convertView = m_mainActivity.getLayoutInflater().inflate(R.layout.popview_item, null);

				tvCache = (TextView) convertView.findViewById(R.id.tv_pvi_item);

				// 将 textview 缓存到 tag 中
				convertView.setTag(tvCache);

			} else {

				// 从缓存中获得 textview
				tvCache = (TextView) convertView.getTag();

			}

			// 显示数据
			tvCache.setText(m_lStrings.get(position));

			// Returns the recycled or newly inflated row, now showing the entry at this position.
			return convertView;
		}

	}
}
