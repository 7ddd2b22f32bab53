// Stand-in for the app's backend (UserApi.baseUrl and UserApi.loginUrl), which can't be had here.
// A small HTTP server that keeps users, security questions, invite codes and cash applications in
// memory and answers every endpoint that UserApi, PhoneLoginApi and CashApi call, computed from the
// request, in the shape SmartApi reads: {"code":0,"msg":"ok","data":...} for success, another code
// with a message for a refusal. Start: java ... com.privevia.backend.BackendServer [port]
package com.privevia.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class BackendServer {

    public static final String USER_PATH = "/user_v2";
    public static final String LOGIN_PATH = "/index.php/Admin/AppUser/login";
    /** Gold coins per yuan. */
    static final int RATE = 100;
    /** What the owner of a code earns each time another user writes it. */
    static final int INVITE_AWARD = 10;
    /** What a user earns for writing someone's invite code. */
    static final int NEWCOMER_AWARD = 100;
    /** The award that can be turned into gold at once. */
    static final int AWARD_CASH_LIMIT = 100;

    private final HttpServer server;
    private final List<JSONObject> users = new ArrayList<>();
    private final JSONArray questions = new JSONArray();
    private final List<JSONObject> applies = new ArrayList<>();
    private final JSONObject config = new JSONObject();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        String[] texts = {"您母亲的姓名是？", "您的出生地是？", "您小学班主任的名字是？"};
        for (int i = 0; i < texts.length; i++) {
            questions.add(new JSONObject().fluentPut("id", i + 1).fluentPut("question", texts[i]));
        }
        JSONArray cards = new JSONArray();
        for (int cash : new int[]{10, 30, 50, 100}) {
            cards.add(new JSONObject().fluentPut("cash", cash).fluentPut("goldcoin", cash * RATE));
        }
        config.fluentPut("open", true).fluentPut("rate", RATE).fluentPut("list", cards);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("baseUrl  " + backend.baseUrl() + "\nloginUrl " + backend.loginUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + USER_PATH;
    }

    public String loginUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + LOGIN_PATH;
    }

    /** Opens or closes the cash-out entry that queryCashApplyConfig reports. */
    public synchronized void setCashOpen(boolean open) {
        config.put("open", open);
    }

    /** A refusal: its code and message go back to the app. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        int status = 200;
        try {
            Object data;
            synchronized (this) {
                data = LOGIN_PATH.equals(path) ? login(p) : path.startsWith(USER_PATH + "/")
                        ? answer(path.substring(USER_PATH.length() + 1), p) : null;
            }
            reply.fluentPut("code", 0).fluentPut("msg", "ok").fluentPut("data", data);
        } catch (Refusal r) {
            reply.fluentPut("code", r.code).fluentPut("msg", r.getMessage());
        } catch (UnsupportedOperationException e) {
            status = 404;
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody(); Scanner s = new Scanner(in, "UTF-8")) {
            body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private Object answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "loginByPhonePass":
                return view(checkPassword(p.get("phone"), p.get("password"), 1));
            case "registerByPhonePass":
                return view(register(p));
            case "checkPhoneAndPassExist":
                JSONObject u = byPhone(p.get("phone"));
                return exist(u != null && u.getString("password").equals(p.get("password")));
            case "checkPhoneExist":
                return exist(byPhone(p.get("phone")) != null);
            case "queryQuestionByPhone":
                JSONObject owner = knownPhone(p.get("phone"));
                return new JSONObject().fluentPut("id", owner.get("questionid"))
                        .fluentPut("question", owner.get("question"));
            case "checkAnswer":
                return new JSONObject().fluentPut("isRight", answerMatches(knownPhone(p.get("phone")), p));
            case "resetPass":
                return resetPass(p);
            case "queryQusetions":
                return questions;
            case "modQuestion":
                return view(modifyQuestion(p));
            case "modUserInfo":
                return view(modifyUserInfo(p));
            case "queryUserInfo":
                return view(byId(p.get("id")));
            case "writeUseInviteCode":
                return view(writeInviteCode(p));
            case "queryMyInviteUser":
                return invitedUsers(p.get("code"));
            case "inviteAwardCashApply":
                return view(applyInviteAward(byId(p.get("userid"))));
            case "queryCashApplyConfig":
                return config;
            case "addCashApply":
                return view(addCashApply(p));
            case "queryCashApplyByUserid":
                List<JSONObject> own = new ArrayList<>();
                for (JSONObject a : applies) {
                    if (a.getString("userid").equals(p.get("userid"))) {
                        own.add(a);
                    }
                }
                return own;
            case "queryCashApplyAll":
                return applies;
            default:
                throw new UnsupportedOperationException(endpoint);
        }
    }

    /** PhoneLoginApi's login: a list of one login record; a wrong password is code -1. */
    private Object login(Map<String, String> p) {
        JSONObject u = checkPassword(p.get("phone"), p.get("password"), -1);
        JSONObject record = new JSONObject().fluentPut("id", u.getString("id"))
                .fluentPut("phone", u.get("phone")).fluentPut("nickname", u.get("nickname"))
                .fluentPut("headimg", "").fluentPut("sex", u.getString("sex"))
                .fluentPut("address", u.get("address"));
        JSONArray list = new JSONArray();
        list.add(record);
        return list;
    }

    private JSONObject checkPassword(String phone, String password, int wrongPasswordCode) {
        JSONObject u = knownPhone(phone);
        if (!u.getString("password").equals(password)) {
            throw new Refusal(wrongPasswordCode, "密码错误");
        }
        return u;
    }

    private JSONObject register(Map<String, String> p) {
        String phone = p.get("phone");
        if (isEmpty(phone) || isEmpty(p.get("password")) || isEmpty(p.get("answer"))) {
            throw new Refusal(1, "注册信息不完整");
        }
        if (byPhone(phone) != null) {
            throw new Refusal(1, "该手机号已注册");
        }
        int id = users.size() + 1;
        JSONObject code = new JSONObject().fluentPut("id", id).fluentPut("userid", id)
                .fluentPut("code", String.format("IV%04d", id)).fluentPut("award", 0f)
                .fluentPut("usecodeaward", 0f).fluentPut("addtime", now());
        JSONObject u = new JSONObject().fluentPut("id", id).fluentPut("phone", phone)
                .fluentPut("password", p.get("password")).fluentPut("nickname", p.get("nickname"))
                .fluentPut("questionid", Integer.parseInt(p.get("questionid")))
                .fluentPut("question", p.get("question")).fluentPut("answer", p.get("answer"))
                .fluentPut("sex", 0).fluentPut("goldcoin", 0).fluentPut("rate", RATE)
                .fluentPut("inviteCodeModel", code);
        users.add(u);
        return u;
    }

    private boolean answerMatches(JSONObject u, Map<String, String> p) {
        return u.getString("questionid").equals(p.get("questionid"))
                && u.getString("answer").equals(p.get("answer"));
    }

    private Object resetPass(Map<String, String> p) {
        JSONObject u = knownPhone(p.get("phone"));
        if (!answerMatches(u, p)) {
            throw new Refusal(1, "安全问题答案不正确");
        }
        if (isEmpty(p.get("password"))) {
            throw new Refusal(1, "密码不能为空");
        }
        u.put("password", p.get("password"));
        return null;
    }

    private JSONObject modifyQuestion(Map<String, String> p) {
        JSONObject u = byId(p.get("userid"));
        if (isEmpty(p.get("questionid")) || isEmpty(p.get("question")) || isEmpty(p.get("answer"))) {
            throw new Refusal(1, "问题和答案不能为空");
        }
        return u.fluentPut("questionid", Integer.parseInt(p.get("questionid")))
                .fluentPut("question", p.get("question")).fluentPut("answer", p.get("answer"));
    }

    private JSONObject modifyUserInfo(Map<String, String> p) {
        JSONObject u = byId(p.get("userid"));
        String type = p.get("modType");
        String value = p.get("modValue");
        if (isEmpty(value)) {
            throw new Refusal(1, "修改内容不能为空");
        }
        switch (String.valueOf(type)) {
            case "phone":
                JSONObject other = byPhone(value);
                if (other != null && other != u) {
                    throw new Refusal(1, "该手机号已被使用");
                }
                return u.fluentPut(type, value);
            case "sex":
                if (!value.equals("1") && !value.equals("2")) {
                    throw new Refusal(1, "性别不正确");
                }
                return u.fluentPut(type, Integer.parseInt(value));
            case "nickname":
            case "wechat":
            case "address":
                return u.fluentPut(type, value);
            default:
                throw new Refusal(1, "不支持的修改项");
        }
    }

    private JSONObject writeInviteCode(Map<String, String> p) {
        JSONObject u = byId(p.get("userid"));
        String useCode = p.get("usecode");
        if (isEmpty(useCode)) {
            throw new Refusal(1, "邀请码不得为空");
        }
        JSONObject own = u.getJSONObject("inviteCodeModel");
        if (!isEmpty(own.getString("usecode"))) {
            throw new Refusal(1, "您已填写过邀请码");
        }
        if (useCode.equals(own.getString("code"))) {
            throw new Refusal(1, "不能填写自己的邀请码");
        }
        JSONObject inviter = null;
        for (JSONObject other : users) {
            if (useCode.equals(other.getJSONObject("inviteCodeModel").getString("code"))) {
                inviter = other;
            }
        }
        if (inviter == null) {
            throw new Refusal(1, "邀请码不存在");
        }
        JSONObject theirs = inviter.getJSONObject("inviteCodeModel");
        theirs.put("award", theirs.getFloatValue("award") + INVITE_AWARD);
        own.fluentPut("usecode", useCode).fluentPut("usecodeaward", INVITE_AWARD)
                .fluentPut("award", own.getFloatValue("award") + NEWCOMER_AWARD);
        return u;
    }

    private List<JSONObject> invitedUsers(String code) {
        List<JSONObject> invited = new ArrayList<>();
        for (JSONObject u : users) {
            if (!isEmpty(code) && code.equals(u.getJSONObject("inviteCodeModel").getString("usecode"))) {
                invited.add(view(u));
            }
        }
        return invited;
    }

    /** Turns 100 yuan of invite award into gold; below 100 it is refused. */
    private JSONObject applyInviteAward(JSONObject u) {
        JSONObject code = u.getJSONObject("inviteCodeModel");
        float award = code.getFloatValue("award");
        if (award < AWARD_CASH_LIMIT) {
            throw new Refusal(1, "奖励金满" + AWARD_CASH_LIMIT + "元才可提现");
        }
        code.put("award", award - AWARD_CASH_LIMIT);
        return u.fluentPut("goldcoin", u.getIntValue("goldcoin") + AWARD_CASH_LIMIT * RATE);
    }

    private JSONObject addCashApply(Map<String, String> p) {
        if (!config.getBooleanValue("open")) {
            throw new Refusal(1, "提现入口关闭，请稍后再提现");
        }
        JSONObject u = byId(p.get("userid"));
        int gold = parse(p.get("goldcoin"));
        int cash = parse(p.get("cash"));
        if (gold <= 0 || cash <= 0) {
            throw new Refusal(1, "提现金额不正确");
        }
        if (gold > u.getIntValue("goldcoin")) {
            throw new Refusal(1, "金币不足");
        }
        if (isEmpty(p.get("phone")) || "null".equals(p.get("phone"))) {
            throw new Refusal(1, "手机号不能为空");
        }
        u.put("goldcoin", u.getIntValue("goldcoin") - gold);
        applies.add(new JSONObject().fluentPut("userid", u.getString("id")).fluentPut("cash", cash)
                .fluentPut("type", p.get("type")).fluentPut("status", 0)
                .fluentPut("applytime", now()).fluentPut("phone", p.get("phone")));
        return u;
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : users) {
            if (u.getString("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject knownPhone(String phone) {
        JSONObject u = byPhone(phone);
        if (u == null) {
            throw new Refusal(1, "该手机号未注册");
        }
        return u;
    }

    private JSONObject byId(String id) {
        for (JSONObject u : users) {
            if (u.getString("id").equals(id)) {
                return u;
            }
        }
        throw new Refusal(1, "用户不存在");
    }

    /** A copy of the user for the app, without the password. */
    private static JSONObject view(JSONObject u) {
        JSONObject copy = (JSONObject) JSON.parse(u.toJSONString());
        copy.remove("password");
        return copy;
    }

    private static JSONObject exist(boolean exist) {
        return new JSONObject().fluentPut("isExist", exist);
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
