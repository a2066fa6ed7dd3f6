/*
 * Edits the server address and keeps a history of up to five addresses in CommonInfo.m_lServers
 * and in preferences. When a new address is confirmed, it restarts the app. The address field
 * shows the saved SERVERADDR2 value, or the default CommonInfo.SERVERADDR when none is saved. The
 * icon opens a popup over the history list, and picking an entry copies it into the field. The OK
 * button confirms when its label is the confirm text (save, update history, restart); with any
 * other label it returns the field and button to that confirm state.
 */
package com.cyvenor.sycloud.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.ServerSetAdapter;

public class ServerSetView extends FrameLayout implements View.OnClickListener {

	private MainActivity m_mainActivity;
	private TextView m_tvServerAddr;
	private EditText m_etEditText;
	private ImageView m_ivServerAddr;
	private Button m_bOkButton;
	private ListView m_lvServer;
	private View m_vView;
	private PopupWindow m_pwServer;
	private ServerSetAdapter m_ssaAdapter;

	public ServerSetView(Context context) {
		super(context);
		m_mainActivity = (MainActivity) context;
		m_vView = m_mainActivity.getLayoutInflater().inflate(
				R.layout.view_serverset, null);
		addView(m_vView);
		m_tvServerAddr = (TextView) findViewById(R.id.tv_serverset_addr);
		m_etEditText = (EditText) findViewById(R.id.et_serverset_addr);
		m_ivServerAddr = (ImageView) findViewById(R.id.iv_serverset_addr);
		m_ivServerAddr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens only when there is history to show. It wraps m_lvServer, which
				// is created later in the constructor but exists before any click can arrive.
				if (CommonInfo.m_lServers.size() > 0) {
					m_pwServer = new PopupWindow(m_lvServer,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					m_pwServer.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					m_pwServer.showAsDropDown(m_etEditText, 0, 0);
					// Focusable and outside-touch are set after showing, so update() is needed to
					// apply them to the window already on screen.
					m_pwServer.setFocusable(true);
					m_pwServer.setOutsideTouchable(true);
					m_pwServer.update();
				}
			}
		});
		m_bOkButton = (Button) findViewById(R.id.btn_serverset_ok);
		m_bOkButton.setOnClickListener(this);
		// On first run nothing is saved under SERVERADDR2, so the default address is shown and
		// also written to SERVERADDR3. InitPopList reads that slot next and lists it as the first
		// history entry.
		if (m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2, "")
				.equalsIgnoreCase("")) {
			m_etEditText.setText(CommonInfo.SERVERADDR);
			SharedPreferences.Editor etdEditor = m_mainActivity.m_spInfo.edit();
			etdEditor.putString(CommonInfo.SERVERADDR3, CommonInfo.SERVERADDR);
			etdEditor.commit();
		} else
			m_etEditText.setText(m_mainActivity.m_spInfo.getString(
					CommonInfo.SERVERADDR2, ""));

		// Created before InitPopList, which attaches its adapter and item listener to this list.
		m_lvServer = new ListView(m_mainActivity);
		m_lvServer.setSelector(R.drawable.color_list);
		m_lvServer.setBackgroundColor(Color.WHITE);
		InitPopList();
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Refreshes the field the same way as the constructor, but writes nothing to preferences.
	 */
	public void setLayout() {
		if (m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR2, "")
				.equalsIgnoreCase("")) {
			m_etEditText.setText(CommonInfo.SERVERADDR);
		} else
			m_etEditText.setText(m_mainActivity.m_spInfo.getString(
					CommonInfo.SERVERADDR2, ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_serverset_ok:
			if (m_bOkButton.getText().toString().equalsIgnoreCase("确认")) {
				String str = m_etEditText.getText().toString();
				// Whitespace counts as input here; only a truly empty field sends message 18.
				if (TextUtils.isEmpty(str)) {
					m_mainActivity.m_mhHandle.sendEmptyMessage(18);
					break;
				}
				SharedPreferences.Editor etdEditor = m_mainActivity.m_spInfo.edit();
				etdEditor.putString(CommonInfo.SERVERADDR2, str);
				boolean bHas = false;
				for (int i = 0; i < CommonInfo.m_lServers.size(); i++) {
					// Matches are found case-insensitively, so the history keeps one entry per
					// address and an existing entry is not moved.
					if (str.compareToIgnoreCase(CommonInfo.m_lServers.get(i)) == 0) {
						bHas = true;
						break;
					}
				}
				if (!bHas) {
					// With five entries, the oldest is dropped and the new one appended, and
					// m_nServerCount picks the key suffix in a 2..6 cycle; count going to 6, for
					// example, gives (6 - 1) % 5 + 2 = 2. With fewer entries, the suffix is the
					// old size plus 2, so 3 entries write key ServerAddr5.
					if (CommonInfo.m_lServers.size() >= 5) {
						CommonInfo.m_lServers.remove(0);
						CommonInfo.m_lServers.add(str);
						CommonInfo.m_nServerCount++;
						etdEditor.putString(
								"ServerAddr"
										+ ((CommonInfo.m_nServerCount - 1) % 5 + 2),
								str);
					} else {
						etdEditor
								.putString("ServerAddr"
										+ (CommonInfo.m_lServers.size() + 2),
										str);
						CommonInfo.m_lServers.add(str);
					}
					UpdatePopList();
				}
				// commit() writes synchronously, so every value is stored before the relaunch
				// below.
				etdEditor.commit();
				m_mainActivity.m_mhHandle.sendEmptyMessage(1818);
				// Relaunches the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP and
				// finishes this activity.
				Intent intent = m_mainActivity
						.getBaseContext()
						.getPackageManager()
						.getLaunchIntentForPackage(
								m_mainActivity.getBaseContext()
										.getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				m_mainActivity.startActivity(intent);
				m_mainActivity.finish();
			} else {
				// Runs when the label is not the confirm text: restores the saved address, shows
				// the field and sets the label and button back to their confirm state.
				m_etEditText.setText(m_mainActivity.m_spInfo.getString(
						CommonInfo.SERVERADDR2, ""));
				m_etEditText.setVisibility(View.VISIBLE);
				m_tvServerAddr.setText("地址：");
				m_bOkButton.setText("确认");
			}
			break;
		default:
			break;
		}
	}

	public void InitPopList() {
		// Rebuilds the shared history from the five stored slots in slot order, then attaches a
		// new adapter and click listener to m_lvServer.
		CommonInfo.m_lServers.clear();
		if (m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR3, "") != "")
			CommonInfo.m_lServers.add(m_mainActivity.m_spInfo.getString(
					CommonInfo.SERVERADDR3, ""));
		if (m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR4, "") != "")
			CommonInfo.m_lServers.add(m_mainActivity.m_spInfo.getString(
					CommonInfo.SERVERADDR4, ""));
		if (m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR5, "") != "")
			CommonInfo.m_lServers.add(m_mainActivity.m_spInfo.getString(
					CommonInfo.SERVERADDR5, ""));
		if (m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR6, "") != "")
			CommonInfo.m_lServers.add(m_mainActivity.m_spInfo.getString(
					CommonInfo.SERVERADDR6, ""));
		if (m_mainActivity.m_spInfo.getString(CommonInfo.SERVERADDR7, "") != "")
			CommonInfo.m_lServers.add(m_mainActivity.m_spInfo.getString(
					CommonInfo.SERVERADDR7, ""));
		m_ssaAdapter = new ServerSetAdapter(m_mainActivity);
		m_lvServer.setAdapter(m_ssaAdapter);
		m_lvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Closes the popup first; nulling m_pwServer makes the next open build a new one.
				if (null != m_pwServer) {
					m_pwServer.dismiss();
					m_pwServer = null;
				}
				// The bounds check skips taps on rows past the end of the current history; a valid
				// pick also moves the cursor to the end of the text.
				if (CommonInfo.m_lServers.size() > arg2) {
					m_etEditText.setText(CommonInfo.m_lServers.get(arg2));
					m_etEditText.setSelection(m_etEditText.getText()
							.toString().length());
				}
			}
		});
	}

	/**
	 * Called from onClick after the history changes, so the popup shows the new entry.
	 */
	public void UpdatePopList() {
		m_ssaAdapter.notifyDataSetChanged();
	}
}
