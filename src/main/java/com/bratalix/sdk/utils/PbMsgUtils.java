/*
 * Copies protocol message fields one to one into SDK objects, and boxed values pass through as
 * null except in three places. transUser fills type and activated with the proto defaults,
 * transSubscription turns an unset concerned into false, and transArticle turns unset hits and
 * publishOn into 0. Only transUser accepts a null message; the others read pb directly. transUsers
 * applies transUser to each element.
 */
package com.bratalix.sdk.utils;

import com.bratalix.rpc.proto.ArticleAbstract;
import com.bratalix.rpc.proto.Subscription;
import com.bratalix.sdk.db.entity.Department;
import com.bratalix.sdk.db.entity.SubscriptionsAbstract;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.modle.ArticleAbs;
import com.squareup.wire.Wire;

/**
 * Turns protocol messages into the SDK's entities and models. An unset optional field that
 * a caller unboxes takes the proto's default.
 */
public class PbMsgUtils {

    public static User transUser(com.bratalix.rpc.proto.User pb) {
        // Null in gives null out; UserManager.getChild relies on this to report a missing child.
        if (pb == null) {
            return null;
        }
        User user = new User();
        user.setUserId(pb.userId);
        user.setGardenId(pb.gardenId);
        user.setNickname(pb.nickname);
        user.setAvatar(pb.avatar);
        user.setMobile(pb.mobile);
        // Wire.get returns the field, or the given default when the field is null.
        user.setType(Wire.get(pb.type, com.bratalix.rpc.proto.User.DEFAULT_TYPE));
        user.setRelativeType(pb.relativeType);
        user.setGender(pb.gender);
        user.setActivated(Wire.get(pb.activated, com.bratalix.rpc.proto.User.DEFAULT_ACTIVATED));
        user.setActiveTime(pb.activeTime);
        return user;
    }

    public static Department transDepartment(com.bratalix.rpc.proto.Department pb) {
        Department department = new Department();
        department.setDepartmentId(pb.departmentId);
        department.setName(pb.name);
        department.setType(pb.type);
        return department;
    }

    public static SubscriptionsAbstract transSubscription(Subscription pb) {
        SubscriptionsAbstract subscription = new SubscriptionsAbstract();
        subscription.setId(pb.id);
        subscription.setName(pb.name);
        subscription.setAvatar(pb.avatar);
        // Boolean.TRUE.equals maps both null and false to false, so only an explicit true marks
        // the subscription as followed.
        subscription.setConcerned(Boolean.TRUE.equals(pb.concerned));
        return subscription;
    }

    public static ArticleAbs transArticle(ArticleAbstract pb) {
        ArticleAbs article = new ArticleAbs();
        article.setId(pb.id);
        article.setTitle(pb.title);
        article.setContent(pb.content);
        article.setTitleImgUrl(pb.titleImgUrl);
        // setHits takes an int, and unboxing a null Integer would throw NullPointerException,
        // hence the explicit 0; publishOn below is handled the same way.
        article.setHits(pb.hits == null ? 0 : pb.hits);
        article.setPublishOn(pb.publishOn == null ? 0 : pb.publishOn);
        article.setDetailUrl(pb.detailUrl);
        article.setShareUrl(pb.shareUrl);
        return article;
    }

    public static com.bratalix.sdk.modle.QuestionTag transQuestionTag(com.bratalix.rpc.proto.QuestionTag pb) {
        com.bratalix.sdk.modle.QuestionTag tag = new com.bratalix.sdk.modle.QuestionTag();
        tag.setTagId(pb.tagId);
        tag.setName(pb.name);
        return tag;
    }

    public static com.bratalix.sdk.modle.Knowledge transKnowledge(com.bratalix.rpc.proto.Knowledge pb) {
        com.bratalix.sdk.modle.Knowledge knowledge = new com.bratalix.sdk.modle.Knowledge();
        knowledge.setTitle(pb.title);
        knowledge.setDescription(pb.description);
        knowledge.setThankCount(pb.thankCount);
        knowledge.setAuthorAvatar(pb.authorAvatar);
        return knowledge;
    }


    public static java.util.List<User> transUsers(java.util.List<com.bratalix.rpc.proto.User> pbs) {
        java.util.List<User> users = new java.util.ArrayList<User>();
        // The order is kept and a null element becomes a null entry; a null list throws
        // NullPointerException at the loop.
        for (com.bratalix.rpc.proto.User pb : pbs) {
            users.add(transUser(pb));
        }
        return users;
    }

    /**
     * The dates, status and the other fields are copied as they are, so unset values stay null.
     */
    public static com.bratalix.sdk.modle.TeacherLeave transTeacherLeave(com.bratalix.rpc.proto.LeaveInfo pb) {
        com.bratalix.sdk.modle.TeacherLeave leave = new com.bratalix.sdk.modle.TeacherLeave();
        leave.setLeaveId(pb.leaveId);
        leave.setUserName(pb.userName);
        leave.setFromDate(pb.fromDate);
        leave.setToDate(pb.toDate);
        leave.setReason(pb.reason);
        leave.setStatus(pb.status);
        leave.setReply(pb.reply);
        return leave;
    }
}
