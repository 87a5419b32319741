// Stand-in for the shop's backend: accounts, SMS codes, profile, company, feedback.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Date;

import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;

/**
 * SMS code types: 0 register, 1 password reset, 2 login. A code stays valid until the call it was
 * sent for succeeds. Passwords are compared as the upper-case MD5 hex the app sends.
 */
class AccountApi {
    static final int SMS_REGISTER = 0, SMS_RESET = 1, SMS_LOGIN = 2;
    private static final int WECHAT = 2;

    static void register(ShopServer s) {
        s.route("/api/system/sendMsg.do", false, AccountApi::sendMsg);
        s.route("/api/system/userRegist.do", false, AccountApi::userRegist);
        s.route("/api/system/pwdLogin.do", false, AccountApi::pwdLogin);
        s.route("/api/system/smsLogin.do", false, AccountApi::smsLogin);
        s.route("/api/system/smsSetPwd.do", false, AccountApi::smsSetPwd);
        s.route("/api/system/forgetPwd.do", false, AccountApi::forgetPwd);
        s.route("/api/system/thirdLogin.do", false, AccountApi::thirdLogin);
        s.route("/api/system/pwdBinding.do", false, AccountApi::bind);
        s.route("/api/system/createUserOver.do", false, AccountApi::createUserOver);
        s.route("/api/system/logout.do", true, AccountApi::logout);
        s.route("/api/userInfo/info.do", true, AccountApi::info);
        s.route("/api/userInfo/editInfo.do", true, AccountApi::editInfo);
        s.route("/api/user/company/isCompanyUser.do", true, AccountApi::companyStatus);
        s.route("/api/user/company/addCompany.do", true, AccountApi::joinCompany);
        s.route("/api/feedback/addFeedback.do", true, AccountApi::feedback);
        s.route("/api/feedback/getMaintain.do", false, r -> ok("成功", r.state.data.serviceInfo));
    }

    static ShopServer.Reply sendMsg(ShopServer.Req r) {
        String phone = r.str("phone");
        int type = r.num("type", -1);
        if (phone == null || !phone.matches("1\\d{10}")) return fail("1001", "请输入正确的手机号码");
        if (type < SMS_REGISTER || type > SMS_LOGIN) return fail("1002", "验证码类型不正确");
        boolean known = r.state.userByPhone(phone) != null;
        if (type == SMS_REGISTER && known) return fail("1003", "该手机号已注册");
        if (type == SMS_RESET && !known) return fail("1004", "该手机号未注册");
        r.state.sendSms(phone, type);
        return ok("验证码已发送", null);
    }

    static ShopServer.Reply userRegist(ShopServer.Req r) {
        String phone = r.str("username");
        if (r.state.userByPhone(phone) != null) return fail("1003", "该手机号已注册");
        if (!r.state.smsMatches(phone, SMS_REGISTER, r.str("verify"))) return fail("1005", "验证码错误");
        if (isBlank(r.str("pwd"))) return fail("1006", "密码不能为空");
        r.state.smsUsed(phone, SMS_REGISTER);
        r.state.newUser(phone).pwd = r.str("pwd");
        return ok("注册成功", null);
    }

    static ShopServer.Reply pwdLogin(ShopServer.Req r) {
        State.User u = r.state.userByPhone(r.str("username"));
        if (u == null) return fail("1004", "该手机号未注册");
        if (u.pwd == null) return fail("1007", "该账号尚未设置密码，请使用验证码登录");
        if (!u.pwd.equals(r.str("pwd"))) return fail("1008", "密码错误");
        return token("登录成功", r, u);
    }

    /** An unknown phone gets an account without a password; without a password the answer is 80003. */
    static ShopServer.Reply smsLogin(ShopServer.Req r) {
        String phone = r.str("username");
        if (!r.state.smsMatches(phone, SMS_LOGIN, r.str("verify"))) return fail("1005", "验证码错误");
        State.User u = r.state.userByPhone(phone);
        if (u == null) u = r.state.newUser(phone);
        if (u.pwd == null) return fail("80003", "请设置登录密码");
        r.state.smsUsed(phone, SMS_LOGIN);
        return token("登录成功", r, u);
    }

    /** The first password, with the login code that got 80003. */
    static ShopServer.Reply smsSetPwd(ShopServer.Req r) {
        String phone = r.str("username");
        State.User u = r.state.userByPhone(phone);
        if (u == null) return fail("1004", "该手机号未注册");
        if (u.pwd != null) return fail("1009", "该账号已设置密码");
        if (!r.state.smsMatches(phone, SMS_LOGIN, r.str("verify"))) return fail("1005", "验证码错误");
        if (isBlank(r.str("pwd"))) return fail("1006", "密码不能为空");
        r.state.smsUsed(phone, SMS_LOGIN);
        u.pwd = r.str("pwd");
        return token("设置成功", r, u);
    }

    static ShopServer.Reply forgetPwd(ShopServer.Req r) {
        String phone = r.str("username");
        State.User u = r.state.userByPhone(phone);
        if (u == null) return fail("1004", "该手机号未注册");
        if (!r.state.smsMatches(phone, SMS_RESET, r.str("verify"))) return fail("1005", "验证码错误");
        if (isBlank(r.str("pwd"))) return fail("1006", "密码不能为空");
        r.state.smsUsed(phone, SMS_RESET);
        u.pwd = r.str("pwd");
        return ok("密码修改成功", null);
    }

    static ShopServer.Reply thirdLogin(ShopServer.Req r) {
        if (isBlank(r.str("loginKey"))) return fail("1010", "授权信息有误");
        State.User u = r.state.userByThirdKey(r.num("thirdPartyId", 0) + ":" + r.str("loginKey"));
        if (u == null) return fail("80001", "请绑定账号");
        return token("登录成功", r, u);
    }

    /** Binds the WeChat account to an existing account, replacing the one it had. */
    static ShopServer.Reply bind(ShopServer.Req r) {
        State.User u = r.state.userByPhone(r.str("username"));
        if (u == null) return fail("1004", "该手机号未注册");
        if (u.pwd == null || !u.pwd.equals(r.str("pwd"))) return fail("1008", "账号或密码错误");
        int third = r.num("thirdPartyId", WECHAT);
        String key = third + ":" + r.str("loginKey");
        State.User owner = r.state.userByThirdKey(key);
        if (owner != null && owner != u) return fail("1011", "该微信已绑定其他账号");
        for (int i = u.thirdKeys.size() - 1; i >= 0; i--) {
            if (u.thirdKeys.get(i).startsWith(third + ":")) u.thirdKeys.remove(i);
        }
        u.thirdKeys.add(key);
        return token("绑定成功", r, u);
    }

    static ShopServer.Reply createUserOver(ShopServer.Req r) {
        String phone = r.str("username");
        if (r.state.userByPhone(phone) != null) return fail("1003", "该手机号已注册");
        if (!r.state.smsMatches(phone, SMS_REGISTER, r.str("verify"))) return fail("1005", "验证码错误");
        if (isBlank(r.str("pwd"))) return fail("1006", "密码不能为空");
        String key = r.num("thirdPartyId", WECHAT) + ":" + r.str("loginKey");
        if (r.state.userByThirdKey(key) != null) return fail("1011", "该微信已绑定其他账号");
        r.state.smsUsed(phone, SMS_REGISTER);
        State.User u = r.state.newUser(phone);
        u.pwd = r.str("pwd");
        if (!isBlank(r.str("nickname"))) u.nickName = r.str("nickname");
        if (!isBlank(r.str("imgFile"))) u.headImgPath = r.str("imgFile");
        u.thirdKeys.add(key);
        return token("创建成功", r, u);
    }

    static ShopServer.Reply logout(ShopServer.Req r) {
        r.state.tokens.remove(r.str("accessToken"));
        return ok("退出成功", null);
    }

    static ShopServer.Reply info(ShopServer.Req r) {
        State.User u = r.user;
        return ok("成功", obj("id", u.id, "userName", u.userName, "nickName", u.nickName,
                "headImgPath", u.headImgPath, "sex", u.sex, "birthday", u.birthday,
                "type", u.companyCode == null ? "个人用户" : "企业用户", "selectedKitchen", u.selectedKitchen));
    }

    /** The avatar file is kept and served back under /upload/. */
    static ShopServer.Reply editInfo(ShopServer.Req r) {
        State.User u = r.user;
        ShopServer.Upload file = r.files.get("file");
        if (file != null) {
            String name = u.id + "_" + System.currentTimeMillis() + extension(file.name);
            r.state.uploads.put(name, file.bytes);
            u.headImgPath = ShopServer.UPLOAD_HOST + name;
        }
        if (r.str("nickName") != null) u.nickName = r.str("nickName");
        if (r.str("sex") != null) u.sex = r.str("sex");
        if (r.str("birthday") != null) u.birthday = r.str("birthday");
        return ok("修改成功", null);
    }

    static ShopServer.Reply companyStatus(ShopServer.Req r) {
        State.Company c = r.user.companyCode == null ? null : r.state.company(r.user.companyCode);
        JsonObject data = c == null ? obj("flag", 1) : obj("flag", 0, "companyName", c.companyName, "companyCode", c.companyCode);
        return ok("成功", data);
    }

    static ShopServer.Reply joinCompany(ShopServer.Req r) {
        String code = r.str("companyCode"), name = r.str("userName");
        if (r.user.companyCode != null) return fail("1012", "您已加入企业");
        if (code == null || code.length() != 6 || r.state.company(code) == null) return fail("1013", "企业编码不存在");
        if (isBlank(name) || name.trim().length() > 5) return fail("1014", "姓名为1-5个字");
        r.user.companyCode = code;
        r.user.companyUserName = name.trim();
        return ok("加入成功", null);
    }

    static ShopServer.Reply feedback(ShopServer.Req r) {
        if (isBlank(r.str("remark"))) return fail("1015", "反馈内容不能为空");
        r.state.feedbacks.add(new String[]{String.valueOf(r.user.id), r.str("remark"), new Date().toString()});
        return ok("提交成功，感谢您的反馈", null);
    }

    private static ShopServer.Reply token(String msg, ShopServer.Req r, State.User u) {
        return ok(msg, obj("accessToken", r.state.login(u)));
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? ".jpg" : name.substring(dot);
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
