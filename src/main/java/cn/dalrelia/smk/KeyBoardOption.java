package cn.dalrelia.smk;

/**
 * Option keys of the keyboard. DalreLiaEdit collects them before initDalreLiaKeyBoard; KeyBoard
 * gives each a default.
 */
public final class KeyBoardOption {
	/** String: key the output is encrypted with */
	public static final String CIPHER_KEY = "cipherKey";
	/** Boolean: keep the typed characters in the keyboard and show "*" in the field */
	public static final String IS_ENCRYPT = "isEncrypt";
	/** String: pattern each typed character must match */
	public static final String INPUT_REGEX = "inputRegex";
	/** String: pattern the whole input must match for checkMatch */
	public static final String MATCH_REGEX = "matchRegex";
	/** Integer: maximum length of the input */
	public static final String MAX_LENGTH = "maxLength";
	/** Boolean: number pad instead of the full keyboard */
	public static final String IS_NUMPAD = "isNumpad";
	/** Boolean: show each character briefly before it turns into "*" */
	public static final String IS_PASSWORD_NEED_SHOW = "isPasswordNeedShow";
	/** doAction: run when the keyboard hides */
	public static final String KEYBOARD_HIDE_ACTION = "keyboardHideAction";
	/** doAction: run when the keyboard shows */
	public static final String KEYBOARD_SHOW_ACTION = "keyboardShowAction";
	/** Boolean: keys change colour while pressed */
	public static final String IS_BUTTON_NEED_PRESS = "isButtonNeedPress";
	/** Boolean: a pressed key shows an enlarged preview above it */
	public static final String IS_BUTTON_NEED_PRESS_ANIM = "isButtonNeedPressAnim";
	/** Integer: DalreLiaEdit.KEY_NONE_CHAOS, KEY_CHAOS_SWITCH_VIEW or KEY_CHAOS_PRESS_KEY */
	public static final String IS_REORDER = "isReorder";
	/** Boolean: a touch outside the keyboard hides it */
	public static final String IS_WATCH_OUTSIDE = "isWatchOutside";
	/** Boolean: copy and paste allowed in the field */
	public static final String IS_CLIP = "isClip";
	/** Boolean: a plain-text view besides the field (EditTextAlwaysShow) */
	public static final String IS_NEED_TEXTVIEW = "isNeedTextView";
}
