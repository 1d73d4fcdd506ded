/*
 * Static helpers for the AI course player: they turn times into labels and 0–1000 seek-bar steps,
 * place and orient a popup above an anchor view, pick video URLs and clarity options from the room
 * info held by AiRoomInfoRepository, and derive interaction points from the signal map of
 * AISignalDirectoryManager. getInteractData builds a fresh item list that getThresholdTime,
 * isNeedResume and getClockTimeLong scan, while getAiInteractTime feeds isLastInteract. The
 * preview-picture path and name map are shared static state: getSeekCurrentPicJson must load them
 * before getSeekCurrentPic can resolve a picture. Each method other than calLength and the
 * constructor first lets PatchProxy return a patched result when one is installed.
 */
package com.dradenor.course_ai.player;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.baidu.homework.common.utils.PictureUrlUtils;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.repository.AiRoomInfoRepository;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentServiceManager;
import com.baidu.homework.common.ui.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.course_ai.player.data.AiInteractItem;
import com.dradenor.course_ai.player.data.DefinitionListItem;
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService;
import com.dradenor.course_ai.player.interfacePlayer.IAiControllerBarServiceImpl;
import com.dradenor.course_ai.signal.AISignalDirectoryManager;
import com.dradenor.yike.mvp.resourcedown.core.download.DownPathConfig;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class AiPlayerUtil {

    /**
     * Arrow positions returned by getLocation and passed to calculatePopWindowPos, which lays out
     * any value other than LEFT or RIGHT as centered.
     */
    public static final int ARROW_LOCATION_MIDDLE = 0;    //中间
    public static final int ARROW_LOCATION_LEFT = 1;       //左侧
    public static final int ARROW_LOCATION_RIGHT = 2;      //右测

    private static String picRootPath;           //预览图的存放目录
    /**
     * Handed to every PatchProxy.proxy call in this class; when the returned result isSupported,
     * that result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * JSON map from picture index strings to file names under picRootPath; written only by
     * getSeekCurrentPicJson and read by getSeekCurrentPic.
     */
    private static JSONObject picNameJson;

    public AiPlayerUtil() {
    }

    // 将剩余时间转换成形如 17:03
    public static String stringForTime(int timeInSec) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Integer(timeInSec)}, null, changeQuickRedirect, true, 29351, new Class[]{Integer.TYPE}, String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        } else {
            StringBuilder mTimeFormat = new StringBuilder();
            Formatter mFormatter = new Formatter(mTimeFormat, Locale.getDefault());
            int seconds = timeInSec % 60;
            // Integer division truncates before the cast, so minutes is whole and not capped at
            // 60: 3725 s gives 62 minutes and 5 seconds, formatted as 62:05.
            double minutes = (double) (timeInSec / 60);
            return mFormatter.format("%d:%02d", new Object[]{Long.valueOf((long) minutes), Long.valueOf((long) seconds)}).toString();
        }
    }

    /**
     * Returns the window x,y at which popView should be shown so its arrow points at anchorView;
     * location should come from getLocation, and isFull switches the arrow margin between 10dp and
     * 4.5dp.
     */
    public static int[] calculatePopWindowPos(View anchorView, View popView, int location, boolean isFull) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{anchorView, popView, new Integer(location), new Byte((byte) (isFull ? 1 : 0))}, null, changeQuickRedirect, true, 29352, new Class[]{View.class, View.class, Integer.TYPE, Boolean.TYPE}, int[].class);
        if (redirect.isSupported) {
            return (int[]) redirect.result;
        } else {
            int windowPos[] = new int[2];
            int anchorLoc[] = new int[2];
            // 获取目标View在窗口的位置，anchorLoc得到的是整个窗口的坐标
            anchorView.getLocationInWindow(anchorLoc);
            try {
                // measure(0, 0) passes UNSPECIFIED specs so the popup's natural width is known
                // even before it is shown; if measuring throws, the measured width read below may
                // still be 0.
                popView.measure(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 获得popwindow的长
            int popWidth = popView.getMeasuredWidth();

            if (location == ARROW_LOCATION_LEFT) {
                int leftMargin;
                if (isFull) {
                    leftMargin = DensityUtil.dp2px(10);
                } else {
                    leftMargin = DensityUtil.dp2px(4.5f);
                }
                // Arrow on the left: the popup is shifted left by 45/161 of its width. Example:
                // popWidth 322 px and anchor x 500 in full mode with 10dp = 30 px at density 3
                // gives 500 - 90 + 30 = 440.
                windowPos[0] = anchorLoc[0] - (int) (popWidth / 161.00f * 45.00f) + leftMargin;
            } else if (location == ARROW_LOCATION_RIGHT) {
                int leftMargin;
                if (isFull) {
                    leftMargin = DensityUtil.dp2px(10);
                } else {
                    leftMargin = DensityUtil.dp2px(4.5f);
                }
                // Arrow on the right shifts by 114/161 of the width instead: popWidth 322 and
                // anchor x 500 in non-full mode (4.5dp, about 14 px at density 3) gives roughly
                // 500 - 228 + 14 = 286.
                windowPos[0] = anchorLoc[0] - (int) (popWidth / 161.00f * 114.00f) + leftMargin;
            } else {
                // 居中
                windowPos[0] = anchorLoc[0] - popWidth / 2 + anchorView.getWidth() / 2;
            }
            // The y offset is a fixed 66dp above the anchor's top edge, independent of the popup's
            // measured height.
            windowPos[1] = anchorLoc[1] - DensityUtil.dp2px(66);
            return windowPos;
        }
    }

    /**
     * 获取箭头位置
     */
    public static int getLocation(View anchorView, int popWidth) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{anchorView, new Integer(popWidth)}, null, changeQuickRedirect, true, 29353, new Class[]{View.class, Integer.TYPE}, Integer.TYPE);
        if (redirect.isSupported) {
            return ((Integer) redirect.result).intValue();
        } else {
            int location = ARROW_LOCATION_MIDDLE;
            // 目标View的地址
            int anchorLoc[] = new int[2];
            anchorView.getLocationInWindow(anchorLoc);
            // 屏幕宽度减去popwindow宽度后的一半
            int halfOfPopWindow = (DensityUtil.getScreenWidth() - popWidth) / 2;
            // halfOfTwo adds 135dp to half the spare screen width. LEFT is chosen when the
            // anchor's left x is below it, RIGHT when the distance from that x to the screen's
            // right edge is below it, and MIDDLE only when x lies between halfOfTwo and
            // screenWidth - halfOfTwo. Example: screen 1080, popWidth 900, density 2 gives 90 +
            // 270 = 360, so x 300 is LEFT, x 400 is MIDDLE and x 800 is RIGHT.
            int halfOfTwo = DensityUtil.dp2px(135) + halfOfPopWindow;
            if (anchorLoc[0] < halfOfTwo) {
                location = ARROW_LOCATION_LEFT;
            } else {
                if (DensityUtil.getScreenWidth() - anchorLoc[0] < halfOfTwo) {
                    location = ARROW_LOCATION_RIGHT;
                }
            }
            return location;
        }
    }

    // 获得视频地址列表
    public static String[] getUrlArray(long bcId, long classId, String definition) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(bcId), new Long(classId), definition}, null, changeQuickRedirect, true, 29354, new Class[]{Long.TYPE, Long.TYPE, String.class}, String[].class);
        if (redirect.isSupported) {
            return (String[]) redirect.result;
        } else {
            List<String> videoUrls = new ArrayList<>();
            // Room info is looked up per call; the chosen address's URLs are copied into a new
            // list and then a new array.
            LiveAiRoomInfo.VideoInfo roomInfo = AiRoomInfoRepository.INSTANCE.getRoomInfo(bcId, classId).videoInfo;
            List<LiveAiRoomInfo.VideoInfo.VideoAddressItem> videoAddress = roomInfo.videoAddress;
            // With a definition, only the first address whose clarity equals it contributes URLs,
            // and an unmatched definition yields an empty array; without one, the first address is
            // used, and an empty address list also yields an empty array.
            if (!PictureUrlUtils.isEmpty(definition)) {
                for (int i = 0; i < videoAddress.size(); i++) {
                    if (definition.equals(videoAddress.get(i).clarity)) {
                        videoUrls.addAll(videoAddress.get(i).urls);
                        break;
                    }
                }
            } else if (videoAddress.size() > 0) {
                videoUrls.addAll(videoAddress.get(0).urls);
            }
            String[] urlsArray = new String[videoUrls.size()];
            for (int i = 0; i < videoUrls.size(); i++) {
                urlsArray[i] = videoUrls.get(i);
            }
            return urlsArray;
        }
    }

    /**
     * 获取AI互动时间点列表
     */
    public static long[] getAiInteractTime() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29355, new Class[0], long[].class);
        if (redirect.isSupported) {
            return (long[]) redirect.result;
        } else {
            // Only the keys of the signal map are used, each an interaction time; the array
            // follows the map's iteration order, which isLastInteract relies on for its last
            // element.
            Map<Long, List<MediaMessage>> interactList = AISignalDirectoryManager.INSTANCE.getSignalsMap();
            long[] timeList = new long[interactList.size()];
            int i = 0;
            Iterator<Map.Entry<Long, List<MediaMessage>>> iter = interactList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, List<MediaMessage>> entry = iter.next();
                timeList[i] = entry.getKey().longValue();
                i++;
            }
            return timeList;
        }
    }

    /**
     * 判读声音大小
     */
    public static void checkSound(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29356, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        //判断当前声音
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float percent = currentVolume / maxVolume;
        // Example: a maximum of 15 with current 2 gives 0.13 and shows the toast; current 3 gives
        // exactly 0.2 and does not.
        if (maxVolume > 0 && percent < 0.2) {
            //声音过小， 提示调大声音
            ToastUtil2.showToast((CharSequence) "音量过小，调大一点吧");
        }
    }

    /**
     * 获取互动列表数据，供以后活动，不改变原数据
     */
    public static List<AiInteractItem> getInteractData() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29357, new Class[0], List.class);
        if (redirect.isSupported) {
            return (List) redirect.result;
        } else {
            // Keys are times in milliseconds, kept in startTimeM, while startTime holds whole
            // seconds by truncation, e.g. 65500 ms gives 65.
            List<AiInteractItem> interactList = new ArrayList<>();
            Map<Long, List<MediaMessage>> interactMediaMessage = AISignalDirectoryManager.INSTANCE.getSignalsMap();
            for (Map.Entry<Long, List<MediaMessage>> entry : interactMediaMessage.entrySet()) {
                Long subtitle = entry.getKey();
                if (subtitle != null) {
                    AiInteractItem aiInteractItem = new AiInteractItem();
                    aiInteractItem.startTime = subtitle / 1000;
                    aiInteractItem.startTimeM = subtitle;
                    List<MediaMessage> messages = entry.getValue();
                    // Entries whose message list is null or empty produce no item, and the display
                    // name comes from the first message only, while the lock state considers the
                    // whole list.
                    if (messages != null && messages.size() > 0) {
                        aiInteractItem.isLocked = AISignalDirectoryManager.INSTANCE.mediaMessageListIsLocked(messages);
                        MediaMessage interact = messages.get(0);
                        aiInteractItem.text = AISignalDirectoryManager.INSTANCE.getInteractName(interact);
                        interactList.add(aiInteractItem);
                    }
                }
            }
            return interactList;
        }
    }

    // 返回与本时间点相差不超过1s的第一个被锁定的互动时间点；
    // 没有则返回本时间
    public static long getThresholdTime(long time) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 29358, new Class[]{Long.TYPE}, Long.TYPE);
        if (redirect.isSupported) {
            return ((Long) redirect.result).longValue();
        } else {
            // Starts from time so the input comes back unchanged when nothing matches. Only locked
            // points count, and the first one in map order within the inclusive 1000 ms window
            // wins even if a later one is closer: time 30500 with a locked point at 30000 returns
            // 30000.
            long newTime = time;
            List<AiInteractItem> recently = getInteractData();
            for (int i = 0; i < recently.size(); i++) {
                if (recently.get(i).isLocked) {
                    if (Math.abs(recently.get(i).startTimeM - time) <= 1000) {
                        newTime = recently.get(i).startTimeM;
                        break;
                    }
                }
            }
            return newTime;
        }
    }


    /**
     * 是否进入的是最后一个互动
     */
    public static boolean isLastInteract(long time) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 29359, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        } else {
            boolean islastInteral = false;
            long[] interactTime = getAiInteractTime();
            if (interactTime.length > 0) {
                // Exact equality against the last key in the map's iteration order, so time must
                // be in the same milliseconds as the signal keys; an empty map gives false.
                if (interactTime[interactTime.length - 1] == time) {
                    islastInteral = true;
                }
            }
            return islastInteral;
        }
    }

    /**
     * 时间点前后1s内没有互动点时返回true
     */
    public static boolean isNeedResume(long time) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 29360, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (redirect.isSupported) {
            return ((Boolean) redirect.result).booleanValue();
        } else {
            List<AiInteractItem> recently = getInteractData();
            for (int i = 0; i < recently.size(); i++) {
                // Unlike getThresholdTime, any point counts here, locked or not; the window is
                // inclusive, so a point exactly 1000 ms away still returns false.
                if (Math.abs(recently.get(i).startTimeM - time) <= 1000) {
                    return false;
                }
            }
            return true;
        }
    }


    /*
     * 获取第一个被锁定的互动点时间，没有则返回-1
     */
    public static long getClockTimeLong() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29361, new Class[0], Long.TYPE);
        if (redirect.isSupported) {
            return ((Long) redirect.result).longValue();
        } else {
            // The value returned is startTimeM in milliseconds, taken from the first locked point
            // in the map's iteration order.
            long result = -1;
            List<AiInteractItem> mInteractData = getInteractData();
            for (int i = 0; i < mInteractData.size(); i++) {
                if (mInteractData.get(i).isLocked) {
                    result = mInteractData.get(i).startTimeM;
                    break;
                }
            }
            return result;
        }
    }

    /**
     * 获取清晰度列表
     */
    public static ArrayList<DefinitionListItem> getDefinitionList(long bcId, long classID, String mDefinition) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(bcId), new Long(classID), mDefinition}, null, changeQuickRedirect, true, 29362, new Class[]{Long.TYPE, Long.TYPE, String.class}, ArrayList.class);
        if (redirect.isSupported) {
            return (ArrayList) redirect.result;
        } else {
            // Every address becomes one item, in repository order, titled through
            // getDefinitionName so an unknown clarity gets an empty title.
            ArrayList<DefinitionListItem> mDefinitionList = new ArrayList<>();
            LiveAiRoomInfo.VideoInfo roomInfo = AiRoomInfoRepository.INSTANCE.getRoomInfo(bcId, classID).videoInfo;
            List<LiveAiRoomInfo.VideoInfo.VideoAddressItem> videoAddress = roomInfo.videoAddress;
            for (int i = 0; i < videoAddress.size(); i++) {
                DefinitionListItem item = new DefinitionListItem();
                String type = videoAddress.get(i).clarity;
                item.setDefinitionType(type);
                item.setTitle(getDefinitionName(type));
                // An empty mDefinition selects index 0 only; otherwise each item whose clarity
                // equals it is selected, so an unmatched definition leaves no item selected.
                if (PictureUrlUtils.isEmpty(mDefinition)) {
                    if (i == 0) {
                        item.setSelected(true);
                    }
                } else {
                    if (mDefinition.equals(type)) {
                        item.setSelected(true);
                    }
                }
                mDefinitionList.add(item);
            }
            return mDefinitionList;
        }
    }

    // 清晰度友好名称
    public static String getDefinitionName(String clarity) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{clarity}, null, changeQuickRedirect, true, 29363, new Class[]{String.class}, String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        } else if ("standard".equals(clarity)) {
            return "标清";
        } else if ("high".equals(clarity)) {
            return "高清";
        } else if ("ultra".equals(clarity)) {
            return "超清";
        } else {
            return "";
        }
    }

    // 获取宽高比
    public static float getWidthHeightRatio(String aspectRatio) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{aspectRatio}, null, changeQuickRedirect, true, 29364, new Class[]{String.class}, Float.TYPE);
        if (redirect.isSupported) {
            return ((Float) redirect.result).floatValue();
        } else {
            // Defaults to 16:9, about 1.778, for empty input; "4:3" gives 1.333. Input without a
            // colon or with non-numeric parts throws inside the try before the assignment, so the
            // default is returned.
            float widthHeightRatio = 16f / 9f;
            if (PictureUrlUtils.isEmpty(aspectRatio)) {
                return widthHeightRatio;
            }
            try {
                String[] wh_array = aspectRatio.split(":");
                widthHeightRatio = Float.parseFloat(wh_array[0]) / Float.parseFloat(wh_array[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return widthHeightRatio;
        }
    }

    /**
     * 获取播放器组件接口对象
     */
    public static IAIPlayService getAiPlayerService() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29365, new Class[0], IAIPlayService.class);
        if (redirect.isSupported) {
            return (IAIPlayService) redirect.result;
        } else {
            // Not cached here; each call queries ComponentServiceManager again, and timeToProgress
            // and progressToTime take the duration from this service.
            return ComponentServiceManager.getInstance().queryComponentService(IAIPlayService.class);
        }
    }

    /**
     * 获取AI播放器底部控制服务接口的实现
     */
    public static IAiControllerBarServiceImpl getAiControllerService() {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29366, new Class[0], IAiControllerBarServiceImpl.class);
        if (redirect.isSupported) {
            return (IAiControllerBarServiceImpl) redirect.result;
        } else {
            return ComponentServiceManager.getInstance().queryComponentService(IAiControllerBarServiceImpl.class);
        }
    }


    /**
     * Loads the preview-picture name map once and keeps it, with picRootPath, in static fields.
     * After one successful load the cached map is returned while bcId and classId give the same
     * preview path; a different course loads its own map. A failed load
     * leaves it null, so the next call tries again. getSeekCurrentPic depends on this having run
     * first.
     */
    public static JSONObject getSeekCurrentPicJson(long bcId, long classId) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(bcId), new Long(classId)}, null, changeQuickRedirect, true, 29367, new Class[]{Long.TYPE, Long.TYPE}, JSONObject.class);
        if (redirect.isSupported) {
            return (JSONObject) redirect.result;
        } else if (picNameJson != null && DownPathConfig.getVideoPreviewPicPath(bcId, classId).equals(picRootPath)) {
            return picNameJson;
        } else {
            // picRootPath is updated and the old map cleared before loading, so a failed load
            // never leaves the previous course's map paired with the new path.
            picRootPath = DownPathConfig.getVideoPreviewPicPath(bcId, classId);
            picNameJson = null;
            File dir = new File(picRootPath);
            // map.txt is read only when the preview directory exists; a missing or unparsable file
            // ends in a null read or the catch, leaving picNameJson null.
            if (dir.exists() && dir.isDirectory()) {
                String json = readFile(new File(picRootPath + "/map.txt"));
                try {
                    picNameJson = new JSONObject(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return picNameJson;
        }
    }

    public static String getSeekCurrentPic(int num) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Integer(num)}, null, changeQuickRedirect, true, 29368, new Class[]{Integer.TYPE}, String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        } else {
            try {
                // The key is the decimal form of num, e.g. 12 looks up "12"; a missing or empty
                // value gives "". If no map is loaded, the access on null is caught and "" is
                // returned as well.
                String keyName = num + "";
                String picName = picNameJson.optString(keyName);
                if (PictureUrlUtils.isEmpty(picName)) {
                    return "";
                } else {
                    // The path uses the root remembered at load time, so it points into the folder
                    // of the last course passed to getSeekCurrentPicJson.
                    return picRootPath + "/" + picName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * 读取文件内容
     *
     * @param file 文件
     */
    private static String readFile(File file) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 29369, new Class[]{File.class}, String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        } else if (file == null || !file.isFile()) {
            return null;
        } else {
            byte[] buffer = null;
            try {
                // The whole file is read into one buffer sized from file.length() and later
                // decoded with the platform default charset; errors while opening or reading are
                // printed, not thrown.
                int len = (int) file.length();
                buffer = new byte[len];
                FileInputStream fis = null;
                BufferedInputStream bis = null;
                try {
                    fis = new FileInputStream(file);
                    bis = new BufferedInputStream(fis);
                    bis.read(buffer, 0, len);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Failures outside the inner try, such as allocating the buffer, make the method
                // return null.
                e.printStackTrace();
                buffer = null;
            }
            return buffer != null ? new String(buffer) : null;
        }
    }

    /**
     * 时间转化为0-1000的进度条刻度
     */
    public static int timeToProgress(long currentTime) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Long(currentTime)}, null, changeQuickRedirect, true, 29370, new Class[]{Long.TYPE}, Integer.TYPE);
        if (redirect.isSupported) {
            return ((Integer) redirect.result).intValue();
        } else {
            // Example: a duration of 120000 ms and time 30000 gives 0.25 × 1000 = 250.
            return (int) (currentTime * 1.0f / getAiPlayerService().getDurationOfMillionSecond() * 1000f);
        }
    }

    /**
     * 0-1000的进度条刻度转化为时间
     */
    public static long progressToTime(int currentTime) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Integer(currentTime)}, null, changeQuickRedirect, true, 29371, new Class[]{Integer.TYPE}, Long.TYPE);
        if (redirect.isSupported) {
            return ((Long) redirect.result).longValue();
        } else {
            // Inverse of timeToProgress: step 250 with a 120000 ms duration gives 30000 ms.
            return (long) (currentTime * 1.0f / 1000f * getAiPlayerService().getDurationOfMillionSecond());
        }
    }

    /**
     * 秒转化时分秒
     */
    public static String secondToTime(int second) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Integer(second)}, null, changeQuickRedirect, true, 29372, new Class[]{Integer.TYPE}, String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        } else {
            int hour;
            int minute;
            // Zero or negative input returns 0:00:00. Hours are not padded; minutes and seconds
            // always use two digits through unitFormat.
            if (second <= 0) {
                return "0:00:00";
            } else {
                minute = second / 60;
                if (minute < 60) {
                    second = second % 60;
                    return "0:" + unitFormat(minute) + ":" + unitFormat(second);
                } else {
                    // Example: 3725 s gives hour 1, minute 62 % 60 = 2 and seconds 3725 - 3600 -
                    // 120 = 5, i.e. 1:02:05; 125 s takes the branch above and gives 0:02:05.
                    hour = minute / 60;
                    minute %= 60;
                    return Integer.valueOf(hour).toString() + ":" + unitFormat(minute) + ":" + unitFormat((second - hour * 3600) - minute * 60);
                }
            }
        }
    }

    public static String unitFormat(int i) {
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 29373, new Class[]{Integer.TYPE}, String.class);
        if (redirect.isSupported) {
            return (String) redirect.result;
        } else {
            // Only 0–9 get a leading zero; 10 and above and negatives are returned as-is, e.g. -5
            // stays "-5".
            return i >= 0 && i < 10 ? "0" + Integer.toString(i) : "" + i;
        }
    }

    public static int calLength(long time, long contentDuration, int width) {
        // Scales time linearly into a pixel length, computed in double and truncated toward zero:
        // 30000 of 120000 over 800 px gives 200.
        return (int) (time * 1.0 / contentDuration * width);
    }

}
