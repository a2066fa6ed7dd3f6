/*
 * Part of the replacement server (stand-in, see ReplacementServer): devices, their controllers and live
 * tag values, the device commands and their log, the construction sites and the device-location page.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DeviceActions {
	/** The fields of a device in the lists: DGUID opens each record. */
	static final String[] BOOK_FIELDS = {"DGUID", "DID", "CGUID", "FACTROYDATE", "LINKER", "LINKPHONE", "USEPLACE", "REMARK",
			"DISPNO", "PGUID", "SALETIME", "SALEMONEY", "PERSONGUID", "DPTGUID", "MAPADDR", "TIMESTAMP", "TIMESTAMP1",
			"LSTONLINETIME", "EVTSTAMP", "ALARMSTAMP", "ES", "ALS", "PNAME", "MODEL", "ADGUID", "CID", "CNAME", "ISONLINE",
			"ALARMWORD", "AUDATE", "BUILDINGNO"};
	/** The names the operation log shows for the commands. */
	static final Map<String, String> COMMANDS = Map.of("AUONLINE", "在线授权", "CHECKTIME", "校时");

	static void register(Map<String, ReplacementServer.Action> a, Map<String, ReplacementServer.Page> pages) {
		// The devices matching the search text P1 (in DID, CNAME, PNAME or MODEL); the device operation
		// search adds DID, BARCODE and CNAME (contained), AUDAYS (authorisation ends within that many
		// days, expired included) and ONLINE 1 (online only). An empty criterion matches all.
		a.put("GETDEVICEBOOK", (s, r) -> {
			module(s, r);
			String p1 = Store.blank(r.get("P1"));
			String audays = Store.blank(r.get("AUDAYS"));
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> d : s.table("devices")) {
				if ((d.get("DID").contains(p1) || d.get("CNAME").contains(p1) || d.get("PNAME").contains(p1) || d.get("MODEL").contains(p1))
						&& s.deviceMatches(d.get("DGUID"), r.get("DID"), r.get("CNAME"))
						&& d.get("BARCODE").contains(Store.blank(r.get("BARCODE")))
						&& (audays.isEmpty() || Store.daysFromToday(d.get("AUDATE")) <= number(audays, "授权天数"))
						&& (!"1".equals(r.get("ONLINE")) || "1".equals(d.get("ISONLINE")))) {
					rows.add(d);
				}
			}
			return Reply.records(rows, BOOK_FIELDS);
		});
		a.put("GETDEVICEOPT", (s, r) -> {
			s.user(r);
			return Reply.records(List.of(device(s, r.get("DGUID"))), "DGUID", "DID", "CGUID", "FACTROYDATE", "LINKER", "LINKPHONE",
					"USEPLACE", "REMARK", "DISPNO", "PGUID", "SALETIME", "SALEMONEY", "PERSONGUID", "DPTGUID", "MAPADDR", "TIMESTAMP",
					"TIMESTAMP1", "LSTONLINETIME", "EVTSTAMP", "ALARMSTAMP", "ES", "ALS", "CNAME", "PHONE", "FAX", "ZIPCODE", "ADDR",
					"PNAME", "MODEL", "ADGUID", "PERSONNAME", "DPTNAME");
		});
		a.put("GETDEVICECTLS", (s, r) -> {
			s.user(r);
			return Reply.records(s.where("controllers", "DGUID", r.get("DGUID")), "GUID", "DCGUID", "DGUID", "GPRSNO", "SIMNO",
					"CMODEL", "BARCODE", "FIRMWAREVER", "PROGRAMVER", "AUDATE", "SERVICENO", "MSGALERT", "MSGALERTNO", "CONTRONAME",
					"AUALERT");
		});
		// The controller's tag values; CUSTOMERINFO = seconds until the app asks again.
		a.put("GETREALDATA", (s, r) -> {
			s.user(r);
			controller(s, r);
			Reply reply = Reply.records(s.where("tags", "DCGUID", r.get("DCGUID")), "SN", "TAGDESC", "VALUE");
			reply.info = s.setting("REALINTERVAL");
			return reply;
		});
		// A command to a controller, with the user's password and the code GETVTCODE issued (used once):
		// AUONLINE authorises the controller up to CMDPARA/AUDATE (the device's AUDATE is its controllers'
		// earliest), CHECKTIME sets its clock. Each is logged.
		a.put("EXECMD", (s, r) -> {
			Map<String, String> u = s.user(r);
			if (!r.get("VTCODE").equals(s.vtcodes.get(u.get("USERID")))) throw new Reply.Failure("验证码错误");
			String name = COMMANDS.get(r.get("CMDCODE"));
			if (name == null) throw new Reply.Failure("不支持的命令：" + r.get("CMDCODE"));
			Map<String, String> ctl = controller(s, r);
			String para = "";
			if (r.get("CMDCODE").equals("AUONLINE")) {
				List<Map<String, String>> group = r.group("CMDPARA");
				para = day(group.isEmpty() ? "" : group.get(0).getOrDefault("AUDATE", ""), "授权日期");
				ctl.put("AUDATE", para + "T00:00:00");
				String first = null;
				for (Map<String, String> c : s.where("controllers", "DGUID", ctl.get("DGUID"))) {
					if (first == null || c.get("AUDATE").compareTo(first) < 0) first = c.get("AUDATE");
				}
				device(s, ctl.get("DGUID")).put("AUDATE", first);
			}
			s.vtcodes.remove(u.get("USERID"));
			Map<String, String> log = new LinkedHashMap<>();
			log.put("CHGUID", Store.newGuid());
			log.put("DGUID", ctl.get("DGUID"));
			log.put("DCGUID", ctl.get("DCGUID"));
			log.put("CMDNAME", name);
			log.put("CMDPARA", para);
			log.put("CMDRESULT", "0");
			log.put("PERSONNAME", u.get("NAME"));
			log.put("OPERATEDATE", Store.now());
			s.table("cmdlog").add(log);
			return Reply.ok();
		});
		// The commands sent to the device (to one controller unless DCGUID is empty) from BTIME to ETIME
		// (days, inclusive), newest first.
		a.put("GETCMDLOG", (s, r) -> {
			s.user(r);
			String from = day(r.get("BTIME"), "开始日期"), to = day(r.get("ETIME"), "结束日期");
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> log : s.where("cmdlog", "DGUID", r.get("DGUID"))) {
				String on = log.get("OPERATEDATE").substring(0, 10);
				if ((r.get("DCGUID").isEmpty() || r.get("DCGUID").equals(log.get("DCGUID"))) && on.compareTo(from) >= 0 && on.compareTo(to) <= 0) {
					rows.add(log);
				}
			}
			rows.sort((x, y) -> y.get("OPERATEDATE").compareTo(x.get("OPERATEDATE")));
			return Reply.records(rows, "CHGUID", "CMDNAME", "CMDPARA", "CMDRESULT", "PERSONNAME", "OPERATEDATE");
		});
		a.put("GETCONSTRUCTIONPLANT", (s, r) -> {
			module(s, r);
			return Reply.records(s.table("sites"), "CPGUID", "CPNAME", "RPNAME", "CPADDR", "CPGPRS", "PHONE", "RNAME", "RDATE");
		});
		a.put("GETDEVICEBYCPGUID", (s, r) -> {
			module(s, r);
			return Reply.records(s.where("devices", "CPGUID", r.get("CPGUID")), BOOK_FIELDS);
		});
		// The devices and where they are (MAPADDR = longitude,latitude), for the user whose user and pwd are posted.
		pages.put("/Map/Location.html", (s, q) -> {
			StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>设备定位</title></head><body>");
			Map<String, String> u = s.find("users", "USERID", q.get("user"));
			if (u == null || !u.get("PWD").equals(q.get("pwd"))) return sb.append("<p>用户名或密码错误</p></body></html>").toString();
			sb.append("<h3>设备定位</h3><table border=\"1\"><tr><th>设备编号</th><th>设备名称</th><th>客户名称</th><th>使用地点</th><th>位置(经度,纬度)</th></tr>");
			for (Map<String, String> d : s.table("devices")) {
				sb.append("<tr>");
				for (String f : new String[] {"DID", "PNAME", "CNAME", "USEPLACE", "MAPADDR"}) {
					sb.append("<td>").append(Reply.escape(d.get(f))).append("</td>");
				}
				sb.append("</tr>");
			}
			return sb.append("</table></body></html>").toString();
		});
	}

	/** The request's user, who must have the function MCODE. */
	static Map<String, String> module(Store s, Req r) {
		Map<String, String> u = s.user(r);
		if (!Arrays.asList(u.get("MODULES").split(",")).contains(r.get("MCODE"))) throw new Reply.Failure("没有该功能的权限");
		return u;
	}

	static Map<String, String> device(Store s, String dguid) {
		Map<String, String> d = s.find("devices", "DGUID", dguid);
		if (d == null) throw new Reply.Failure("设备不存在");
		return d;
	}

	/** The controller DCGUID of the device DGUID. */
	static Map<String, String> controller(Store s, Req r) {
		Map<String, String> c = s.find("controllers", "DCGUID", r.get("DCGUID"));
		if (c == null || !c.get("DGUID").equals(r.get("DGUID"))) throw new Reply.Failure("控制器不存在");
		return c;
	}

	static int number(String text, String what) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new Reply.Failure(what + "格式错误：" + text);
		}
	}

	/** A day written yyyy-M-d (zero padding optional), as yyyy-MM-dd. */
	static String day(String text, String what) {
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
			in.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(text.trim()));
		} catch (ParseException e) {
			throw new Reply.Failure(what + "格式错误：" + text);
		}
	}
}
