/*
 * Shows the system settings menu, with five rows handled by one click handler that dispatches on
 * the view id. The function info and version rows hide this view and reuse the activity's shared
 * info view. Each of them sets the scan image and the check-update button explicitly, because
 * otherwise the other row's setting would carry over. The server row switches to the server
 * settings view. The exit and clear rows first ask for confirmation in an AlertDialog. Clearing
 * resets the stored login fields and relaunches the app from its launch intent.
 */
package com.cyvenor.sycloud.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.cyvenor.sycloud.MainActivity;
import com.cyvenor.sycloud.R;
import com.cyvenor.sycloud.util.CommonInfo;

/**
 * @Description: 系统设置
 */
public class SysSetView extends ScrollView implements View.OnClickListener
{
	private MainActivity m_mainActivity;
	private View m_vView;

	private RelativeLayout m_rlInfoLayout; //功能简介
	private RelativeLayout m_rlServerSetLayout; //服务器设置
	private RelativeLayout m_rlVersionLayout; //版本信息
	private RelativeLayout m_rlExitLayout; //退出系统
	private RelativeLayout m_rlClearLayout; //清除用户信息

	public SysSetView(Context context) {
		super(context);
		// The context must be a MainActivity, since the handlers below reach into its fields.
		m_mainActivity = (MainActivity) context;
		setFocusable(true);
		setFocusableInTouchMode(true);

		m_vView = m_mainActivity.getLayoutInflater().inflate(R.layout.view_sysset, null);
		addView(m_vView);

		m_rlInfoLayout = (RelativeLayout) findViewById(R.id.rl_vss_info);
		m_rlServerSetLayout = (RelativeLayout) findViewById(R.id.rl_vss_serverset);
		m_rlVersionLayout = (RelativeLayout) findViewById(R.id.rl_vss_version);
		m_rlExitLayout = (RelativeLayout) findViewById(R.id.rl_vss_exitset);
		m_rlClearLayout = (RelativeLayout) findViewById(R.id.rl_vss_clearuserinfo);

		m_rlInfoLayout.setOnClickListener(this);
		m_rlServerSetLayout.setOnClickListener(this);
		m_rlVersionLayout.setOnClickListener(this);
		m_rlExitLayout.setOnClickListener(this);
		m_rlClearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every row is registered with this same listener, so the clicked row's id picks the
		// branch; other ids fall to default and do nothing.
		switch(v.getId()) {
			case R.id.rl_vss_info:
				// This view hides itself so the shared info view can take its place, and the back
				// button is shown so the user can return.
				setVisibility(INVISIBLE);
				m_mainActivity.m_ivInfoView.setInfo("SYCloud示例智慧云手机客户端");
				m_mainActivity.m_ivInfoView.setVisibility(VISIBLE);
				m_mainActivity.m_btnBack.setVisibility(VISIBLE);
				m_mainActivity.m_tvTitle.setText("功能简介");

				// The info view is shared with the version row, which shows the opposite pair of
				// controls, so both are set here on every visit.
				m_mainActivity.m_ivInfoView.m_btnCheckUpdate.setVisibility(GONE);
				m_mainActivity.m_ivInfoView.mIvScan.setVisibility(VISIBLE);
				break;
			case R.id.rl_vss_serverset:
				setVisibility(INVISIBLE);
				m_mainActivity.m_ssvServerSetView.setVisibility(VISIBLE);
				// The server settings view is made visible before setLayout is called on it.
				m_mainActivity.m_ssvServerSetView.setLayout();
				m_mainActivity.m_btnBack.setVisibility(VISIBLE);
				m_mainActivity.m_tvTitle.setText("服务器设置");
				break;
			case R.id.rl_vss_version:
				setVisibility(INVISIBLE);
				// Falls back to a fixed version string when getVersionName returns an empty
				// string; a name "2.1" is shown as "V2.1".
				String strVersion = "".equals(m_mainActivity.getVersionName())? "1.0.2015.0701" : m_mainActivity.getVersionName();
				m_mainActivity.m_ivInfoView.setInfo("V"+strVersion);
				m_mainActivity.m_ivInfoView.setVisibility(VISIBLE);
				m_mainActivity.m_btnBack.setVisibility(VISIBLE);
				m_mainActivity.m_tvTitle.setText("版本信息");

				m_mainActivity.m_ivInfoView.mIvScan.setVisibility(GONE);
				m_mainActivity.m_ivInfoView.m_btnCheckUpdate.setVisibility(VISIBLE);
				break;
			case R.id.rl_vss_exitset: //退出系统
				AlertDialog alertDialog = new AlertDialog.Builder(m_mainActivity).setIcon(R.drawable.ic_launcher)
					.setTitle("SYCloud")
					.setMessage("确认退出？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i)
						{
							// Only finishes MainActivity; this handler starts nothing else.
							m_mainActivity.finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						// Does nothing itself; AlertDialog dismisses the dialog when a button is
						// pressed.
						public void onClick(DialogInterface dialog, int i)
						{
						}
					})
					.show();
				break;
			case R.id.rl_vss_clearuserinfo: //清除缓存, 并重新启动
				AlertDialog alertDialog1 = new AlertDialog.Builder(m_mainActivity).setIcon(R.drawable.ic_launcher)
					.setTitle("SYCloud")
					.setMessage("该操作会清除软件的缓存数据并且软件将重新启动，确认清除？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i)
						{
							// Resets the login flag, both titles, the user id, the password and
							// the auto-login flag, while other keys such as the saved server
							// address are left as they are. commit writes synchronously, so the
							// values are stored before the restart below.
							SharedPreferences.Editor editor = m_mainActivity.m_spInfo.edit();
							editor.putBoolean(CommonInfo.ISLOGIN, false);
							editor.putString(CommonInfo.STRTITLE1, "");
							editor.putString(CommonInfo.STRTITLE2, "");
							editor.putString(CommonInfo.USERID, "");
							editor.putString(CommonInfo.USERPWD, "");
							editor.putBoolean(CommonInfo.AUTOLOGIN, false);
							editor.commit();

							// Gets the app's own launch intent and adds FLAG_ACTIVITY_CLEAR_TOP,
							// then finishes the current activity so the new instance replaces it.
							Intent intent = m_mainActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(m_mainActivity.getBaseContext().getPackageName());
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							m_mainActivity.startActivity(intent);
							m_mainActivity.finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i)
						{
						}
					})
					.show();
				break;

			default:
				break;
		}
	}
}
