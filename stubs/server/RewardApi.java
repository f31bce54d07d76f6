package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * The backend stand-in's paths for reward center: tasks, ad rewards, records and uploads. State (data/reward.json):
 * rewardTasks (group 1 limited-time, 2 daily; "daily" tasks open again each day), adsProgress (memberId → today's
 * ad counters), taskRecords (submissions and ad rewards, taskStatus 0 pending / 1 approved / 2 rejected, set by
 * the review) and uploads (filePath → the presigned PUT's owner and signature, then the file's bytes in Base64).
 */
final class RewardApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private RewardApi() {
    }

    static void register(Backend backend) {
        backend.on("user/public/task/limitedTime", (body, user) -> tasks(backend, Backend.requireUser(user), 1));
        backend.on("user/public/task/daily", (body, user) -> tasks(backend, Backend.requireUser(user), 2));
        backend.on("user/public/task/ads", (body, user) -> taskBean(backend, Backend.requireUser(user), adTask(backend)));
        backend.on("user/public/taskRecord/adsReward", (body, user) -> claimAdReward(backend, Backend.requireUser(user)));
        backend.on("user/public/task/detail", (body, user) -> detail(backend, body, Backend.requireUser(user)));
        backend.on("user/public/taskRecord/list", (body, user) -> records(backend, body, Backend.requireUser(user)));
        backend.on("user/public/taskRecord/img/presignedUrl", (body, user) -> presign(backend, body, Backend.requireUser(user)));
        backend.on("user/public/taskRecord/submit", (body, user) -> submit(backend, body, Backend.requireUser(user)));
    }

    // region tasks
    private static List<JsonObject> tasks(Backend backend, JsonObject user, int group) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonElement e : backend.state().getAsJsonArray("rewardTasks")) {
            if (e.getAsJsonObject().get("group").getAsInt() == group) {
                beans.add(taskBean(backend, user, e.getAsJsonObject()));
            }
        }
        return beans;
    }

    /** The task as RewardTaskBean reads it: taskStatus from the member's last record (today's, for a daily task). */
    private static JsonObject taskBean(Backend backend, JsonObject user, JsonObject task) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"id", "taskName", "taskType", "rewardDuration"}) {
            bean.add(field, task.get(field));
        }
        if ("90".equals(Backend.str(task, "taskType"))) {
            JsonObject progress = adProgress(backend, user);
            JsonObject info = new JsonObject();
            info.addProperty("currentVideoAmount", progress.get("currentVideoAmount").getAsString());
            info.addProperty("videoAmount", Backend.str(task, "videoAmount"));
            info.addProperty("rewardCountToday", progress.get("rewardCountToday").getAsString());
            info.addProperty("rewardCountPerDay", Backend.str(task, "rewardCountPerDay"));
            info.addProperty("hasPendingReward", progress.get("hasPendingReward").getAsBoolean());
            bean.add("adsTaskInfo", info);
            return bean;
        }
        JsonObject record = lastRecord(backend, user, task);
        bean.addProperty("taskStatus", record == null ? 10 : record.get("taskStatus").getAsInt());
        return bean;
    }

    private static JsonObject task(Backend backend, String taskId, String taskType) throws Backend.ApiError {
        for (JsonElement e : backend.state().getAsJsonArray("rewardTasks")) {
            JsonObject task = e.getAsJsonObject();
            if (Backend.str(task, "id").equals(taskId) && Backend.str(task, "taskType").equals(taskType)) {
                return task;
            }
        }
        throw new Backend.ApiError(500, "任务不存在");
    }

    private static JsonObject adTask(Backend backend) throws Backend.ApiError {
        for (JsonElement e : backend.state().getAsJsonArray("rewardTasks")) {
            if ("90".equals(Backend.str(e.getAsJsonObject(), "taskType"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.ApiError(500, "广告任务未开放");
    }

    /** The detail as RewardTaskDetailBean reads it. */
    private static JsonObject detail(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject task = task(backend, Backend.str(body, "taskId"), Backend.str(body, "taskType"));
        JsonObject bean = task.deepCopy();
        bean.remove("group");
        bean.remove("daily");
        return bean;
    }
    // endregion

    // region ad task
    /** Today's ad counters of the member; a new day starts from zero. */
    private static JsonObject adProgress(Backend backend, JsonObject user) {
        JsonObject all = backend.state().getAsJsonObject("adsProgress");
        String key = user.get("memberId").getAsString();
        JsonObject progress = all.getAsJsonObject(key);
        String today = LocalDate.now().toString();
        if (progress == null || !today.equals(Backend.str(progress, "date"))) {
            progress = new JsonObject();
            progress.addProperty("date", today);
            progress.addProperty("currentVideoAmount", 0);
            progress.addProperty("rewardCountToday", 0);
            progress.addProperty("hasPendingReward", false);
            all.add(key, progress);
        }
        return progress;
    }

    /** Claims the pending reward: adds the duration to the member's game time and records it as approved. */
    private static Object claimAdReward(Backend backend, JsonObject user) throws Backend.ApiError {
        JsonObject task = adTask(backend);
        JsonObject progress = adProgress(backend, user);
        if (!progress.get("hasPendingReward").getAsBoolean()) {
            throw new Backend.ApiError(500, "暂无可领取的奖励");
        }
        int today = progress.get("rewardCountToday").getAsInt();
        if (today >= Integer.parseInt(Backend.str(task, "rewardCountPerDay"))) {
            throw new Backend.ApiError(500, "今日奖励已领完");
        }
        progress.addProperty("hasPendingReward", false);
        progress.addProperty("currentVideoAmount", 0);
        progress.addProperty("rewardCountToday", today + 1);
        int duration = Integer.parseInt(Backend.str(task, "rewardDuration"));
        user.addProperty("usableGametime", (user.has("usableGametime") ? user.get("usableGametime").getAsInt() : 0) + duration);
        JsonObject record = addRecord(backend, user, task);
        record.addProperty("taskStatus", 1);
        record.addProperty("reviewTime", record.get("createTime").getAsString());
        return null;
    }
    // endregion

    // region records
    private static JsonObject addRecord(Backend backend, JsonObject user, JsonObject task) {
        JsonArray records = backend.state().getAsJsonArray("taskRecords");
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(records.size() + 1));
        record.add("memberId", user.get("memberId"));
        record.add("taskId", task.get("id"));
        for (String field : new String[]{"taskName", "taskType", "rewardDuration"}) {
            record.add(field, task.get(field));
        }
        record.addProperty("createTime", LocalDateTime.now().format(TIME));
        record.addProperty("reviewTime", "");
        record.addProperty("taskStatus", 0);
        records.add(record);
        return record;
    }

    private static List<JsonObject> memberRecords(Backend backend, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : backend.state().getAsJsonArray("taskRecords")) {
            if (e.getAsJsonObject().get("memberId").getAsLong() == user.get("memberId").getAsLong()) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        return mine;
    }

    /** The member's last record of the task; for a daily task only today's counts. */
    private static JsonObject lastRecord(Backend backend, JsonObject user, JsonObject task) {
        String today = LocalDate.now().toString();
        boolean daily = task.has("daily") && task.get("daily").getAsBoolean();
        for (JsonObject record : memberRecords(backend, user)) {
            if (Backend.str(record, "taskId").equals(Backend.str(task, "id"))
                    && (!daily || Backend.str(record, "createTime").startsWith(today))) {
                return record;
            }
        }
        return null;
    }

    /** The member's records, newest first, as PageBean reads them. */
    private static JsonObject records(Backend backend, JsonObject body, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : memberRecords(backend, user)) {
            JsonObject row = record.deepCopy();
            row.remove("memberId");
            row.remove("memberImageList");
            rows.add(row);
        }
        return Backend.page(rows, body);
    }
    // endregion

    // region uploads and submit
    /** A presigned PUT URL on this server for one screenshot, and the filePath the submit names it by. */
    private static JsonObject presign(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        String fileName = Backend.str(body, "fileName");
        if (fileName.isEmpty()) {
            throw new Backend.ApiError(500, "文件名不能为空");
        }
        int dot = fileName.lastIndexOf('.');
        String signature = UUID.randomUUID().toString().replace("-", "");
        String filePath = "reward/" + user.get("memberId").getAsString() + "/" + signature.substring(0, 12)
                + (dot < 0 ? "" : fileName.substring(dot).replaceAll("[^.A-Za-z0-9]", ""));
        JsonObject upload = new JsonObject();
        upload.add("memberId", user.get("memberId"));
        upload.addProperty("signature", signature);
        backend.state().getAsJsonObject("uploads").add(filePath, upload);
        JsonObject bean = new JsonObject();
        bean.addProperty("presignedUrl", "http://127.0.0.1:" + Backend.PORT + "/upload/" + filePath + "?signature=" + signature);
        bean.addProperty("filePath", filePath);
        return bean;
    }

    /** The PUT at a presigned URL: keeps the file when the signature is the one handed out; the HTTP status. */
    static int receiveUpload(Backend backend, String path, String query, byte[] file) {
        JsonObject upload = path.startsWith("upload/")
                ? backend.state().getAsJsonObject("uploads").getAsJsonObject(path.substring("upload/".length())) : null;
        if (upload == null || !("signature=" + Backend.str(upload, "signature")).equals(query)) {
            return 403;
        }
        upload.addProperty("size", file.length);
        upload.addProperty("data", Base64.getEncoder().encodeToString(file));
        return 200;
    }

    /** Screenshots the task needs: two per followed account or for a comment, one otherwise. */
    private static int imagesNeeded(JsonObject task) {
        String type = Backend.str(task, "taskType");
        if ("3".equals(type)) {
            int accounts = 0;
            for (var e : task.getAsJsonObject("videoAccountInfo").entrySet()) {
                accounts += e.getValue().getAsString().isEmpty() ? 0 : 1;
            }
            return 2 * accounts;
        }
        return "5".equals(type) ? 2 : 1;
    }

    /** Records a submission as pending review; refusals answer {suc:false, msg}. */
    private static JsonObject submit(Backend backend, JsonObject body, JsonObject user) throws Backend.ApiError {
        JsonObject task = task(backend, Backend.str(body, "taskId"), Backend.str(body, "taskType"));
        JsonObject result = new JsonObject();
        result.addProperty("suc", false);
        JsonArray images = body.has("memberImageList") && body.get("memberImageList").isJsonArray()
                ? body.getAsJsonArray("memberImageList") : new JsonArray();
        JsonObject uploads = backend.state().getAsJsonObject("uploads");
        boolean uploaded = true;
        for (JsonElement image : images) {
            JsonObject upload = uploads.getAsJsonObject(image.getAsString());
            uploaded &= upload != null && upload.has("data")
                    && upload.get("memberId").getAsLong() == user.get("memberId").getAsLong();
        }
        if (Backend.str(user, "mobile").isEmpty()) {
            result.addProperty("msg", "请先绑定手机号");
        } else if (lastRecord(backend, user, task) != null) {
            result.addProperty("msg", "任务已提交，请勿重复提交");
        } else if (images.size() < imagesNeeded(task)) {
            result.addProperty("msg", "请上传" + imagesNeeded(task) + "张截图");
        } else if (!uploaded) {
            result.addProperty("msg", "截图未上传成功，请重新上传");
        } else {
            addRecord(backend, user, task).add("memberImageList", images);
            result.addProperty("suc", true);
            result.addProperty("msg", "提交成功");
        }
        return result;
    }
    // endregion
}
