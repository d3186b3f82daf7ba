/*
 * Groups small value types, each a static nested class, so that one import of CommonVo reaches all
 * of them. Most are set once through a constructor and have no getters, so in this file their
 * fields are read back only where a toString exists. The same ideas recur across them: userId,
 * carType, a course or subject number, and paging through pageNum and pageSize. PageData nests
 * UserInfo and PageInfo, while PageData2 and BanksQuery hold the paging fields directly. BaseData,
 * WeChatLoginBean, ECAdd and PageInfo have setters and can be filled or changed field by field.
 */
package com.jx885.axjk.proxy.model;

import com.jx885.axjk.proxy.model.bodydto.ClassifyIdVo;

import java.io.Serializable;
import java.util.List;

public class CommonVo {

    /**
     * Wraps one subject number. It has no accessor, so outside reflection the value cannot be read
     * back.
     */
    public static class SubjectInfo {
        private int subject;

        public SubjectInfo(int subject) {
            this.subject = subject;
        }
    }

    /**
     * Unlike most constructor-built types here, it also has getters and setters for all six
     * fields, so a caller can change one, such as choose, after construction.
     */
    public static class ECAdd {
        private int carType;
        private int subject;
        private int type;
        private int choose;
        /**
         * The two question ids are independent Strings, and either may be null.
         */
        private String questionId;
        private String questionId2;

        public ECAdd(int carType, int subject, int type, int choose, String questionId, String questionId2) {
            this.carType = carType;
            this.subject = subject;
            this.type = type;
            this.choose = choose;
            this.questionId = questionId;
            this.questionId2 = questionId2;
        }

        public int getCarType() {
            return carType;
        }

        public void setCarType(int carType) {
            this.carType = carType;
        }

        public int getSubject() {
            return subject;
        }

        public void setSubject(int subject) {
            this.subject = subject;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getChoose() {
            return choose;
        }

        public void setChoose(int choose) {
            this.choose = choose;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionId2() {
            return questionId2;
        }

        public void setQuestionId2(String questionId2) {
            this.questionId2 = questionId2;
        }
    }

    /**
     * Carries userId and course. ECcountLrjk has no userId, adds type, and names its second number
     * subject instead of course.
     */
    public static class ECCount {
        private String userId;//用户id
        private int carType;
        private int course;

        public ECCount(String userId, int carType, int course) {
            this.userId = userId;
            this.carType = carType;
            this.course = course;
        }

    }

    /**
     * Same three ints, in the same constructor order, as LocationBank.
     */
    public static class ECcountLrjk {
        private int carType;//车型ID
        private int subject;//课程ID
        private int type;//题目类别

        public ECcountLrjk(int carType, int subject, int type) {
            this.carType = carType;
            this.subject = subject;
            this.type = type;
        }


    }

    /**
     * The constructor takes type first and then carType and course; new VideoList(1, 2, 3) sets
     * type 1, carType 2 and course 3.
     */
    public static class VideoList {
        private int type;//视频类别
        private int carType;//车型ID
        private int course;//科目ID

        public VideoList(int type, int carType, int course) {
            this.type = type;
            this.carType = carType;
            this.course = course;
        }


    }

    /**
     * userId and toUser are separate fields, so the paying user and the recipient may differ.
     */
    public static class PayInfo {
        private String userId;//用户id
        private String toUser;//充值对象
        private int commodityId;//商品id

        public PayInfo(String userId, String toUser, int commodityId) {
            this.userId = userId;
            this.toUser = toUser;
            this.commodityId = commodityId;
        }


    }

    /**
     * Same shape and constructor order as ECCount.
     */
    public static class MokaoRecord {
        private String userId;
        private int carType;
        private int course;

        public MokaoRecord(String userId, int carType, int course) {
            this.userId = userId;
            this.carType = carType;
            this.course = course;
        }


    }

    /**
     * Stores the caller's examResult list reference without copying it, so entries added to that
     * list later are also seen through this object. A null or empty list is stored as given.
     */
    public static class MokaoConmit {
        private String userId;//用户id
        private int carType;//车型
        private int course;//科目
        private List<ExamInfo> examResult;

        public MokaoConmit(String userId, int carType, int course, List<ExamInfo> examResult) {
            this.userId = userId;
            this.carType = carType;
            this.course = course;
            this.examResult = examResult;
        }


        /**
         * Pairs an int score with a costTime String. Neither value is checked or converted.
         */
        public static class ExamInfo {
            private int examScore;
            private String costTime;

            public ExamInfo(int examScore, String costTime) {
                this.examScore = examScore;
                this.costTime = costTime;
            }


        }
    }

    /**
     * One of the two types here that implement Serializable. Both constructors store the list
     * reference directly, and the four-argument constructor leaves removeType null.
     */
    public static class Questions implements Serializable{
        private int carType;//车型ID
        private int course;//科目ID
        private String userId;//用户id
        private String removeType;//删除方式
        private List<String> questionIdList;//题目id集合

        public Questions(int carType, int course, String userId, List<String> questionIdList) {
            this.userId = userId;
            this.carType = carType;
            this.course = course;
            this.questionIdList = questionIdList;
        }

        public Questions(int carType, int course, String userId, List<String> questionIdList,String removeType) {
            this.userId = userId;
            this.carType = carType;
            this.course = course;
            this.questionIdList = questionIdList;
            this.removeType = removeType;
        }
    }

    /**
     * The other Serializable type. It ties free-text content to a single question id, with sort
     * and type stored as plain ints.
     */
    public static class QusetionsError implements Serializable{
        private String userId;//用户id
        private String questionId;
        private int sort;
        private int type;
        private String content;

        public QusetionsError(String userId, String questionId, int sort, int type, String content) {
            this.userId = userId;
            this.questionId = questionId;
            this.sort = sort;
            this.type = type;
            this.content = content;
        }
    }

    /**
     * The parameters come in the reverse of field order: the array first, then questionType. The
     * array reference is kept, not copied.
     */
    public static class BanksIdsQueryByType {
        private int questionType;
        private String[] classifyIds;

        public BanksIdsQueryByType(String[] classifyIds, int questionType) {
            this.classifyIds = classifyIds;
            this.questionType = questionType;
        }


    }

    /**
     * Same array as BanksIdsQueryByType but without the question type.
     */
    public static class BanksIdsQuery {

        private String[] classifyIds;

        public BanksIdsQuery(String[] classifyIds) {
            this.classifyIds = classifyIds;
        }
    }

    /**
     * Only userId and an int type, with no paging; PageData2 adds paging and phone to the same
     * kind of pair.
     */
    public static class CoachIncome {
        private String userId;
        private int type;

        public CoachIncome(String userId, int type) {
            this.userId = userId;
            this.type = type;
        }

    }

    /**
     * Paging values are stored unchecked, so a zero or negative pageNum or pageSize passes through
     * unchanged. The classifyIds array is kept by reference.
     */
    public static class BanksQuery {
        private int type;
        private int pageNum;
        private int pageSize;
        private String[] classifyIds;

        public BanksQuery(int type, int pageNum, int pageSize, String[] classifyIds) {
            this.type = type;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.classifyIds = classifyIds;
        }


    }

    /**
     * questionId is an int here, while ECAdd and QusetionsError hold question ids as Strings, so a
     * caller must convert between the two.
     */
    public static class ECRemoveLrjk {
        private int questionId;// 题目ID
        private int type;//题目类别
        private int carType;//车型ID
        private int subject;//课程ID

        public ECRemoveLrjk(int questionId, int type, int carType, int subject) {
            this.questionId = questionId;
            this.type = type;
            this.carType = carType;
            this.subject = subject;
        }


    }

    /**
     * Same as UserBind plus a verifyCode string, which is stored as given.
     */
    public static class UserBindChange {
        private String userId;
        private String phone;
        private String verifyCode;

        public UserBindChange(String userId, String phone, String verifyCode) {
            this.userId = userId;
            this.phone = phone;
            this.verifyCode = verifyCode;
        }

    }

    /**
     * Nests a UserInfo under condition and a PageInfo instead of flattening them. Because it keeps
     * both references, a later setPageNum on the same PageInfo changes what this PageData holds.
     */
    public static class PageData {

        private UserInfo condition;
        private PageInfo pageInfo;

        public PageInfo getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfo pageInfo) {
            this.pageInfo = pageInfo;
        }

        public UserInfo getCondition() {
            return condition;
        }

        public void setCondition(UserInfo condition) {
            this.condition = condition;
        }


        public PageData(UserInfo condition, PageInfo pageInfo) {
            this.condition = condition;
            this.pageInfo = pageInfo;
        }
    }

    /**
     * The constructor order is userId, type, pageNum, pageSize, phone, which differs from field
     * order. For example, new PageData2("u1", 2, 1, 20, null) gives type 2, pageNum 1, pageSize 20
     * and a null phone.
     */
    public static class PageData2 {

        private String userId;
        private String phone;
        private int pageNum;//页码
        private int pageSize;//单页记录数
        private int type;//收益类型

        public PageData2(String userId, int type, int pageNum, int pageSize, String phone) {
            this.userId = userId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.type = type;
            this.phone = phone;
        }


        /**
         * Lists all five fields and puts quotes around the String ones; a null String prints as
         * 'null'.
         */
        @Override
        public String toString() {
            return "PageData2{" +
                    "userId='" + userId + '\'' +
                    ", phone='" + phone + '\'' +
                    ", pageNum=" + pageNum +
                    ", pageSize=" + pageSize +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Mutable through its setters, with no range check, so pageNum can be advanced in place
     * between requests.
     */
    public static class PageInfo {
        private int pageNum;//页码
        private int pageSize;//单页记录数

        public PageInfo(int pageNum, int pageSize) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }


    }

    /**
     * The one-argument constructor leaves appVersion null.
     */
    public static class UserInfo {
        private String userId;//用户id

        private String appVersion;

        public UserInfo(String userId) {
            this.userId = userId;
        }

        public UserInfo(String userId,String appVersion) {
            this.userId = userId;
            this.appVersion = appVersion;
        }
    }

    /**
     * Only userId and phone; UserBindChange extends this with a verifyCode.
     */
    public static class UserBind {
        private String userId;//用户id
        private String phone;//手机号

        public UserBind(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }

    }

    /**
     * Pairs userId with the aliPayAuthCode string, passed through unchanged.
     */
    public static class UserInfoZFB {
        private String userId;//用户id
        private String aliPayAuthCode;//支付宝授权码

        public UserInfoZFB(String userId, String aliPayAuthCode) {
            this.userId = userId;
            this.aliPayAuthCode = aliPayAuthCode;
        }

    }

    /**
     * payAmount is a plain int with no unit conversion or range check here, so zero or a negative
     * amount is stored as given.
     */
    public static class CashOut {
        private String userId;
        private int payType;
        private int payAmount;

        public CashOut(String userId, int payType, int payAmount) {
            this.userId = userId;
            this.payType = payType;
            this.payAmount = payAmount;
        }
    }

    /**
     * Same two fields and constructor order as UserBind.
     */
    public static class WxNewUser {
        private String userId;
        private String phone;

        public WxNewUser(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }

    /**
     * The constructor takes the two Strings first and then carType and course, which is not field
     * order. It carries no userId, unlike GetBankList.
     */
    public static class GetBanks {
        private int carType;
        private int course;
        private String regionCode;
        private String classifyType;

        public GetBanks(String regionCode, String classifyType, int carType, int course) {
            this.regionCode = regionCode;
            this.carType = carType;
            this.course = course;
            this.classifyType = classifyType;
        }


    }

    /**
     * Adds userId in front of the GetBanks arguments and a classifyList at the end. The list
     * reference is kept, not copied.
     */
    public static class GetBankList {
        private String userId;//用户id
        private int carType;
        private int course;
        private String regionCode;
        private String classifyType;
        private List<ClassifyIdVo> classifyList;

        public GetBankList(String userId, String regionCode, String classifyType, int carType, int course, List<ClassifyIdVo> classifyList) {
            this.userId = userId;
            this.regionCode = regionCode;
            this.carType = carType;
            this.course = course;
            this.classifyType = classifyType;
            this.classifyList = classifyList;
        }


    }

    public static class LocationBank {
        private int carType;
        private int subject;
        private int type;

        public LocationBank(int carType, int subject, int type) {
            this.carType = carType;
            this.subject = subject;
            this.type = type;
        }


    }

    /**
     * toString prints carType, subject and the quoted cityNo; a null cityNo shows as 'null'.
     */
    public static class BanksCount {
        private int carType;//车型ID
        private int subject;//课程ID
        private String cityNo;

        public BanksCount(int carType, int subject, String cityNo) {
            this.carType = carType;
            this.subject = subject;
            this.cityNo = cityNo;
        }

        @Override
        public String toString() {
            return "BanksCount{" +
                    "carType=" + carType +
                    ", subject=" + subject +
                    ", cityNo='" + cityNo + '\'' +
                    '}';
        }
    }

    /**
     * Only a type, with no carType or subject, unlike ECRemoveLrjk.
     */
    public static class ECRemoveAllLrjk {
        private int type;//题目类别

        public ECRemoveAllLrjk(int type) {
            this.type = type;
        }

    }

    /**
     * Just carType and subject; ECcountLrjk adds type to the same pair.
     */
    public static class ECInfoLrjk {
        private int carType;//车型ID
        private int subject;//课程ID

        public ECInfoLrjk(int carType, int subject) {
            this.carType = carType;
            this.subject = subject;
        }


    }

    /**
     * Each constructor adds one trailing field to the previous one. Fields that are not passed
     * stay null, so new SendToken(t) has a null appVersion and a null androidId.
     */
    public static class SendToken {
        private String aliyunAuthToken;
        private String appVersion;
        private String androidId;

        public SendToken(String aliyunAuthToken) {
            this.aliyunAuthToken = aliyunAuthToken;
        }

        public SendToken(String aliyunAuthToken, String appVersion) {
            this.aliyunAuthToken = aliyunAuthToken;
            this.appVersion = appVersion;
        }

        public SendToken(String aliyunAuthToken, String appVersion, String androidId) {
            this.aliyunAuthToken = aliyunAuthToken;
            this.appVersion = appVersion;
            this.androidId = androidId;
        }
    }

    /**
     * sendMsgType is a plain int and is not checked against any set of values here.
     */
    public static class SendCode {
        private String phone;
        private int sendMsgType;//发送短信类型

        public SendCode(String phone, int sendMsgType) {
            this.phone = phone;
            this.sendMsgType = sendMsgType;
        }

    }

    /**
     * Built up the same way as SendToken: the two- and three-argument constructors leave the later
     * fields null.
     */
    public static class CodeLogin {
        private String phone;
        private String verifyCode;
        private String appVersion;
        private String androidId;

        public CodeLogin(String phone, String verifyCode) {
            this.phone = phone;
            this.verifyCode = verifyCode;
        }

        public CodeLogin(String phone, String verifyCode, String appVersion) {
            this.phone = phone;
            this.verifyCode = verifyCode;
            this.appVersion = appVersion;
        }

        public CodeLogin(String phone, String verifyCode, String appVersion, String androidId) {
            this.phone = phone;
            this.verifyCode = verifyCode;
            this.appVersion = appVersion;
            this.androidId = androidId;
        }
    }

    /**
     * Has setters but no getters, so within this file toString is the only code that reads its
     * fields.
     */
    public static class WeChatLogonBean {
        private String appOpenid;
        private String nickName;
        private String headImgUrl;
        private String unionId;
        private String phone;
        private String parentUserId;

        @Override
        public String toString() {
            return "WeChatLogonBean{" +
                    "appOpenid='" + appOpenid + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", headImgUrl='" + headImgUrl + '\'' +
                    ", unionId='" + unionId + '\'' +
                    ", phone='" + phone + '\'' +
                    ", parentUserId='" + parentUserId + '\'' +
                    '}';
        }

        public WeChatLogonBean(String appOpenid, String nickName, String headImgUrl, String unionId, String phone, String parentUserId) {
            this.appOpenid = appOpenid;
            this.nickName = nickName;
            this.headImgUrl = headImgUrl;
            this.unionId = unionId;
            this.phone = phone;
            this.parentUserId = parentUserId;
        }

        public void setAppOpenid(String appOpenid) {
            this.appOpenid = appOpenid;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setParentUserId(String parentUserId) {
            this.parentUserId = parentUserId;
        }
    }

    /**
     * With no explicit constructor, the default one leaves type at 0 and every String null until
     * the setters run.
     */
    public static class WeChatLoginBean {
        private int type;
        private String userId;
        private String appOpenid;
        private String nickName;
        private String headImgUrl;
        private String unionId;
        private String parentUserId;
        private String phone;
        private String token;


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAppOpenid() {
            return appOpenid;
        }

        public void setAppOpenid(String appOpenid) {
            this.appOpenid = appOpenid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getParentUserId() {
            return parentUserId;
        }

        public void setParentUserId(String parentUserId) {
            this.parentUserId = parentUserId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            return "WeChatLoginBean{" +
                    "type=" + type +
                    ", userId='" + userId + '\'' +
                    ", appOpenid='" + appOpenid + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", headImgUrl='" + headImgUrl + '\'' +
                    ", unionId='" + unionId + '\'' +
                    ", parentUserId='" + parentUserId + '\'' +
                    ", phone='" + phone + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

    /**
     * Until set, code is 0, msg is null and isData reports false.
     */
    public static class BaseData {
        private int code;
        private String msg;
        private boolean data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public boolean isData() {
            return data;
        }

        public void setData(boolean data) {
            this.data = data;
        }
    }

    /**
     * Its six-, seven- and eight-argument constructors follow the SendToken pattern, leaving
     * appVersion and androidId null when they are not passed. sex is kept as a String.
     */
    public static class NewUserLogin {
        private String phone;
        private String nickName;
        private String headImgUrl;
        private String unionId;
        private String appOpenid;
        private String sex;
        private String appVersion;
        private String androidId;


        public NewUserLogin(String phone, String nickName, String headImgUrl, String unionId, String appOpenid, String sex) {
            this.phone = phone;
            this.nickName = nickName;
            this.headImgUrl = headImgUrl;
            this.unionId = unionId;
            this.appOpenid = appOpenid;
            this.sex = sex;
        }

        public NewUserLogin(String phone, String nickName, String headImgUrl, String unionId, String appOpenid, String sex, String appVersion) {
            this.phone = phone;
            this.nickName = nickName;
            this.headImgUrl = headImgUrl;
            this.unionId = unionId;
            this.appOpenid = appOpenid;
            this.sex = sex;
            this.appVersion = appVersion;
        }

        public NewUserLogin(String phone, String nickName, String headImgUrl, String unionId, String appOpenid, String sex, String appVersion, String androidId) {
            this.phone = phone;
            this.nickName = nickName;
            this.headImgUrl = headImgUrl;
            this.unionId = unionId;
            this.appOpenid = appOpenid;
            this.sex = sex;
            this.appVersion = appVersion;
            this.androidId = androidId;
        }
    }
}
