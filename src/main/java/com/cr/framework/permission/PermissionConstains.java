/*
 * Fixed request codes and prompt texts for runtime permission requests, plus a lookup that picks
 * the prompt text for a given request code.
 */
package com.cr.framework.permission;

public class PermissionConstains {
    public static final int PERMISSION_RESULT_CODE_CAMERA_ANSWERSHEET = 100;
    public static final int PERMISSION_RESULT_CODE_CAMERA_CAPTURE_LISTENER = 101;
    public static final int PERMISSION_RESULT_CODE_CAMERA_CAPTURE_CREATE_EXAM = 102;
    public static final int PERMISSION_RESULT_CODE_PHONE = 103;
    public static final int PERMISSION_RESULT_CODE_WRITE_STORAGE = 104;
    public static final int PERMISSION_RESULT_CODE_LOCATION = 105;
    public static final int PERMISSION_RESULT_CODE_CAMERA_FEEDBACK = 106;
    /**
     * Shares the value 107 with PERMISSION_RESULT_CODE_CAMERA, so getMessage returns the general
     * camera text for either constant.
     */
    public static final int PERMISSION_RESULT_CODE_CAMERA_CAPTURE_CREATE_HOMEWORK = 107;
    public static final int PERMISSION_RESULT_CODE_CAMERA = 107;
    public static final int PERMISSION_RESULT_AUDIO_RECORD = 108;

    /**
     * Codes 103, 105, 109 and 110 have no case in getMessage and so get
     * PERMISSION_REQUEST_MSG_DEFAULT.
     */
    public static final int PERMISSION_RESULT_CODE_ALL = 109;
    public static final int PERMISSION_RESULT_CALL_PHONE = 110;

    /**
     * Prompt texts shown to the user; each names the feature that needs the permission and asks
     * the user to allow it.
     */
    public static final String PERMISSION_REQUEST_MSG_QRCODE = "扫描二维码时需要摄像头权限.请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_SCAN_SHEET = "拍摄答题卡时需要摄像头权限.请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_STORAGE = "应用需要SD卡读写权限.请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_FEEDBACK_CAMERA = "反馈拍照需要摄像头权限,请允许应用获得该权限!";
    public static final String PERMISSION_REQUEST_MSG_CAMERA = "为了使您可以正常使用应用,请允许应用获得摄像头权限!";
    public static final String PERMISSION_REQUEST_MSG_AUDIO = "为了使您可以正常使用应用,请允许应用获得录音权限!";
    public static final String PERMISSION_REQUEST_MSG_DEFAULT = "为了使您可以正常使用应用,请允许应用获得该权限!";


    /**
     * Maps a request code to its prompt text, with the default text for any unlisted code. For
     * example, 101 and 102 both fall into the QR-code case, 100 gives the answer-sheet text, and
     * 110 reaches the default branch. Because each case label must be a distinct constant value,
     * only one of the two constants valued 107 can appear here.
     */
    public static String getMessage(int requestCode) {
        String message;
        switch (requestCode) {
            case PERMISSION_RESULT_CODE_CAMERA:
                message = PERMISSION_REQUEST_MSG_CAMERA;
                break;
            case PERMISSION_RESULT_AUDIO_RECORD:
                message = PERMISSION_REQUEST_MSG_AUDIO;
                break;
            case PERMISSION_RESULT_CODE_CAMERA_ANSWERSHEET:
                message = PERMISSION_REQUEST_MSG_SCAN_SHEET;
                break;
            case PERMISSION_RESULT_CODE_CAMERA_CAPTURE_CREATE_EXAM:
            case PERMISSION_RESULT_CODE_CAMERA_CAPTURE_LISTENER:
                message = PERMISSION_REQUEST_MSG_QRCODE;
                break;
            case PERMISSION_RESULT_CODE_CAMERA_FEEDBACK:
                message = PERMISSION_REQUEST_MSG_FEEDBACK_CAMERA;
                break;
            case PERMISSION_RESULT_CODE_WRITE_STORAGE:
                message = PERMISSION_REQUEST_MSG_STORAGE;
                break;

            default:
                message = PERMISSION_REQUEST_MSG_DEFAULT;
        }
        return message;
    }
}
