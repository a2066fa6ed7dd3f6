/*
 * Lets the user type or pick a server address, saves it to the "commoninfo" shared preferences,
 * and then restarts the app from its launch activity. onCreate shows the current address, or
 * CommonInfo.SERVERADDR as a default. It then rebuilds the static history list
 * CommonInfo.m_lServers from five preference keys through InitPopList and builds the ListView that
 * the dropdown icon shows in a PopupWindow. Picking an item copies it into the edit box. Pressing
 * the OK button while it reads "确认" stores the address, adds it to the history if it is new (at
 * most five entries) and relaunches.
 */
package com.cyvenor.sycloud.devicereport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;
import com.cyvenor.sycloud.util.ReturnInfo;
import com.cyvenor.sycloud.util.ServerSetAdapter;

import java.net.URL;
import java.util.ArrayList;

public class ServerUrlSetView extends Activity implements View.OnClickListener {

	/**
	 * Holds the most recent empty-address toast; being static, it outlives this activity instance.
	 */
	public static Toast m_tToast;
	private TextView m_tvServerAddr;
	private Button m_bOkButton;
	private EditText m_etEditText;
	/**
	 * Assigned in onCreate; setLayout, onClick and InitPopList all read it, so they need onCreate
	 * to have run first.
	 */
	public static SharedPreferences m_spInfo;
	private ImageView m_ivServerAddr;
	/**
	 * Created afresh on each icon click and set back to null when a history item is picked.
	 */
	private PopupWindow m_pwServer;
	private ListView m_lvServer;
	private ServerSetAdapter m_ssaAdapter;

	public ReturnInfo m_rInfo;
	private StringBuilder m_sbXml;
	private static URL m_uUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, which the platform enforces for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_serverset);

		m_tvServerAddr = (TextView) findViewById(R.id.tv_serverset_addr);
		m_etEditText = (EditText) findViewById(R.id.et_serverset_addr);
		m_spInfo = getSharedPreferences("commoninfo",
				Context.MODE_PRIVATE);

		m_ivServerAddr = (ImageView) findViewById(R.id.iv_serverset_addr);
		m_ivServerAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dropdown opens only when at least one address is saved; with an empty
				// history a tap does nothing.
				if (CommonInfo.m_lServers.size() > 0) {
					m_pwServer = new PopupWindow(m_lvServer,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					m_pwServer.setBackgroundDrawable(new ColorDrawable(
							Color.TRANSPARENT));
					m_pwServer.showAsDropDown(m_etEditText, 0, 0);
					// Focus and outside-touch are set after the popup is already showing, so the
					// update() call below is what applies them to the popup on screen.
					m_pwServer.setFocusable(true);
					m_pwServer.setOutsideTouchable(true);
					m_pwServer.update();
				}
			}
		});

		m_bOkButton = (Button) findViewById(R.id.btn_serverset_ok);
		m_bOkButton.setOnClickListener(this);

		// With no saved current address, the default CommonInfo.SERVERADDR is shown and also
		// written under SERVERADDR3, the first key InitPopList reads, so the default appears in
		// the history dropdown.
		if (m_spInfo.getString(CommonInfo.SERVERADDR2, "").equalsIgnoreCase("")) {
			m_etEditText.setText(CommonInfo.SERVERADDR);
			SharedPreferences.Editor e = m_spInfo.edit();
			e.putString(CommonInfo.SERVERADDR3, CommonInfo.SERVERADDR);
			e.commit();
		} else
			m_etEditText.setText(m_spInfo
					.getString(CommonInfo.SERVERADDR2, ""));

		// A fresh list replaces whatever CommonInfo.m_lServers held; it must exist before
		// InitPopList clears and fills it.
		CommonInfo.m_lServers = new ArrayList<String>();

		m_lvServer = new ListView(this);
		m_lvServer.setSelector(R.drawable.color_list);
		m_lvServer.setBackgroundColor(Color.WHITE);
		// m_lvServer has to be built before this call, because InitPopList attaches the adapter
		// and item handler to it.
		InitPopList();

		m_sbXml = new StringBuilder();
		m_rInfo = new ReturnInfo();
	}

	/**
	 * Reloads the edit box from the saved current address, falling back to CommonInfo.SERVERADDR,
	 * but unlike onCreate it writes nothing to preferences.
	 */
	public void setLayout() {
		if (m_spInfo.getString(CommonInfo.SERVERADDR2, "").equalsIgnoreCase(""))
			m_etEditText.setText(CommonInfo.SERVERADDR);
		else
			m_etEditText.setText(m_spInfo
					.getString(CommonInfo.SERVERADDR2, ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_serverset_ok:
			// The button has two modes keyed on its label: while it reads "确认" a click saves; with
			// any other label the click only restores the saved address into the box and relabels
			// the button "确认", so the next click saves.
			if (m_bOkButton.getText().toString().equalsIgnoreCase("确认")) {
				String ip = m_etEditText.getText().toString();
				// Empty input shows a centred toast and saves nothing; the screen stays open.
				if (TextUtils.isEmpty(ip)) {
					m_tToast = Toast.makeText(this, "地址不能为空",
							Toast.LENGTH_SHORT);
					m_tToast.setGravity(Gravity.CENTER, 0, 0);
					m_tToast.show();
				} else {
					SharedPreferences.Editor e = m_spInfo.edit();
					// The typed text always becomes the current address, even when it is already
					// in the history; only the history update below depends on bHas.
					e.putString(CommonInfo.SERVERADDR2, ip);

					boolean bHas = false;
					// Duplicates are matched case-insensitively, so "Host" and "host" count as the
					// same entry and the history is left unchanged.
					for (int i = 0; i < CommonInfo.m_lServers.size(); i++) {
						if (ip.compareToIgnoreCase(CommonInfo.m_lServers
								.get(i)) == 0) {
							bHas = true;
							break;
						}
					}
					if (!bHas) {
						// at most five saved addresses; when full, slots are overwritten in turn
						if (CommonInfo.m_lServers.size() >= 5) {
							// When full, the oldest list entry is dropped and the new one
							// appended, while the preference slot comes from the running counter:
							// if m_nServerCount is 5 before this step it becomes 6, and the key is
							// "ServerAddr" + (2 + 5 % 5) = "ServerAddr2"; the next full save uses
							// "ServerAddr3".
							CommonInfo.m_lServers.remove(0);
							CommonInfo.m_lServers.add(ip);
							CommonInfo.m_nServerCount++;
							e.putString(
									"ServerAddr"
											+ (2 + (CommonInfo.m_nServerCount - 1) % 5),
									ip);
						} else {
							// Below five entries the key follows the list size before the add:
							// with 2 entries the address goes under "ServerAddr4" and becomes the
							// third entry.
							e.putString(
									"ServerAddr"
											+ (2 + CommonInfo.m_lServers.size()),
									ip);
							CommonInfo.m_lServers.add(ip);
						}
						UpdatePopList();
					}

					// Committed before the restart so the relaunched app reads the new address.
					e.commit();

					// The launch intent with FLAG_ACTIVITY_CLEAR_TOP brings back the app's entry
					// activity, clearing activities above it if it is already in the task, and
					// then this screen finishes itself.
					Intent i = getBaseContext().getPackageManager()
							.getLaunchIntentForPackage(
									getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					ServerUrlSetView.this.finish();
				}
			} else {
				m_etEditText.setText(m_spInfo.getString(CommonInfo.SERVERADDR2,
						""));
				m_etEditText.setVisibility(View.VISIBLE);
				m_tvServerAddr.setText("地址：");
				m_bOkButton.setText("确认");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rebuilds the history from the keys SERVERADDR3 to SERVERADDR7 in that order, so list
	 * position follows key order rather than save order, then attaches a new adapter and item
	 * handler to m_lvServer.
	 */
	public void InitPopList() {
		CommonInfo.m_lServers.clear();
		if (m_spInfo.getString(CommonInfo.SERVERADDR3, "") != "") {
			CommonInfo.m_lServers.add(m_spInfo.getString(
					CommonInfo.SERVERADDR3, ""));
		}

		if (m_spInfo.getString(CommonInfo.SERVERADDR4, "") != "") {
			CommonInfo.m_lServers.add(m_spInfo.getString(
					CommonInfo.SERVERADDR4, ""));
		}

		if (m_spInfo.getString(CommonInfo.SERVERADDR5, "") != "") {
			CommonInfo.m_lServers.add(m_spInfo.getString(
					CommonInfo.SERVERADDR5, ""));
		}

		if (m_spInfo.getString(CommonInfo.SERVERADDR6, "") != "") {
			CommonInfo.m_lServers.add(m_spInfo.getString(
					CommonInfo.SERVERADDR6, ""));
		}

		if (m_spInfo.getString(CommonInfo.SERVERADDR7, "") != "") {
			CommonInfo.m_lServers.add(m_spInfo.getString(
					CommonInfo.SERVERADDR7, ""));
		}

		m_ssaAdapter = new ServerSetAdapter(this, 1);
		m_lvServer.setAdapter(m_ssaAdapter);
		m_lvServer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismissing and nulling the popup means the next icon click builds a new one.
				if (m_pwServer != null) {
					m_pwServer.dismiss();
					m_pwServer = null;
				}
				// The size check skips a position past the end of the list; after copying, the
				// cursor is placed after the last character.
				if (CommonInfo.m_lServers.size() > position) {
					m_etEditText
							.setText(CommonInfo.m_lServers.get(position));
					m_etEditText.setSelection(m_etEditText.getText().toString()
							.length());
				}
			}
		});
	}

	/**
	 * Only tells the list view to redraw from its adapter; callers must already have changed
	 * CommonInfo.m_lServers.
	 */
	public void UpdatePopList() {
		m_ssaAdapter.notifyDataSetChanged();
	}
}
