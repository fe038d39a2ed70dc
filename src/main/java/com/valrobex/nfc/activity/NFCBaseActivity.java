/*
 * Reads a contactless card whenever a tag reaches this activity through foreground dispatch, and
 * drives a two-step top-up exchange with a server. onNewIntent opens a Chip on the tag and calls
 * doReadCard, which copies fields of the '|' separated chip reply into static card fields;
 * subclasses then get onReadCard. For a top-up, doInitQuancunAndRequest runs chip function 229 and
 * sends request 3001. The subclass hands the server reply to doAction3001, which runs function 230
 * on the card and sends request 3002. The card fields are static, so all subclass instances share
 * them and they keep their values after each read.
 */
package com.valrobex.nfc.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.nfc.utils.CardManager;
import com.valrobex.nfc.utils.TradeNumCreater;
import com.valrobex.utils.ByteAction;
import com.valrobex.utils.DateAction;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringAction;
import com.valrobex.xml.model.XmlNode;
import com.valrobex.xml.util.XmlParser;
import com.tcps.hznfc.Chip;

public abstract class NFCBaseActivity extends BaseActivity {

	/**
	 * Reset at the start of each tag and set true only when doReadCard succeeds and, if paid time
	 * is checked, the record read also succeeds.
	 */
	protected static Boolean isReadOK = false;

	/**
	 * Filled from doReadCard's reply; onNewIntent treats a card state of "01" as the only usable
	 * state.
	 */
	protected static String sCardserial = "";
	protected static String sCardtype = "";
	protected static String sCardAsn = "";
	protected static String sSelltime = "";
	protected static String sSAK = "";
	protected static String sBalance = "";
	protected static String sMonthbalance = "";
	protected static String sNextmonthbalance = "";
	protected static String sSupplyTime = "";
	protected static String sCardState = "";

	protected static String[] sConsumeRecord;
	protected static String[] sRechargeRecord;

	/**
	 * Static, unlike bCheckPaidTime, so a value set by one subclass instance stays in force for
	 * the others.
	 */
	protected static boolean bCheckAllRecord = false;
	/**
	 * Holds the incremented counter from doInitQuancunAndRequest; doAction3001 sends it as the tac
	 * in request 3002 when the server answers 9002.
	 */
	protected String sTradeNumber = null;

	private NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private Chip chipObj = null;
	private String sTac = null;
	protected String func = "";
	/**
	 * When true, onNewIntent reads records only to find the latest supply date and skips the full
	 * record lists, so it wins over bCheckAllRecord.
	 */
	private boolean bCheckPaidTime = false;

	/**
	 * Runs once per tag even when the read failed, so implementations must test isReadOK; it is
	 * skipped only when an exception escapes earlier.
	 */
	abstract void onReadCard();

	/**
	 * In this class sendType is always the request number, 3001 or 3002.
	 */
	abstract void sendData(String url, XmlNode reqXmlObj, int sendType);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		// SINGLE_TOP delivers each dispatched tag to onNewIntent of this instance instead of
		// starting a new one; FLAG_MUTABLE lets the system add the tag extra.
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
	}

	@Override
	protected Activity getActivity() {
		return this;
	}

	public void setCheckPaidTime(boolean bCheck) {
		bCheckPaidTime = bCheck;
	}

	public void setCheckAllRecord(boolean bCheck) {
		bCheckAllRecord = bCheck;
	}

	// 打开卡并读出卡信息
	@Override
	protected void onNewIntent(Intent intent) {
		// Frees any chip left from an earlier tag before a new Chip replaces it.
		releaseChip();
		isReadOK = false;

		Parcelable p = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		Tag t = (Tag) p;
		try {
			String iccid = AppSaveData.getIccid(this);
			chipObj = new Chip(iccid, t, 15000);

			if (doReadCard()) {
				isReadOK = true;
				if (sCardState.compareTo("01") == 0) {
					if (bCheckPaidTime) {
						String[] lsData1 = doChipIO(226, null);
						if (lsData1 != null) {
							sSupplyTime = getSupplyTime(lsData1);
							if (sSupplyTime != null) {
								String sNow = DateAction.getDateTime("yyyyMMdd");
								// If the latest supply date equals today, an upper-limit alert is
								// shown, but the read still counts as OK.
								if (sSupplyTime.compareTo(sNow) == 0) {
									showDlgObj.showAlertDialog(getString(R.string.nfc_recharge_up_limit),
											getString(R.string.ok));
								}
							}
						} else {
							isReadOK = false;
						}
					} else {
						if (bCheckAllRecord) {
							String[] lsData1 = doChipIO(226, null);
							// Both lists are stored as returned, so either can be null when its
							// chip call failed.
							String[] lsData2 = doChipIO(227, null);
							setRechargeRecord(lsData1);
							setConsumeRecord(lsData2);
						}
					}
				} else {
					showDlgObj.showAlertDialog(getString(R.string.nfc_card_not_activated), getString(R.string.ok));
				}
			} else {
				isReadOK = false;
			}

			onReadCard();
		} catch (Exception ex) {
			LogUtil.e(ex.getMessage());
		} finally {
			// Runs whether the read succeeded or threw.
			releaseChip();
		}

		if (isReadOK) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (nfcAdapter != null) {
			// Dispatch is active only while resumed; onPause switches it off again.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, CardManager.FILTERS, CardManager.TECHLISTS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseChip();

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);

		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass())
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
	}

	public String[] getConsumeRecord() {
		return sConsumeRecord;
	}

	public void setConsumeRecord(String[] consumeRecord) {
		sConsumeRecord = consumeRecord;
	}

	public String[] getRechargeRecord() {
		return sRechargeRecord;
	}

	public void setRechargeRecord(String[] rechargeRecord) {
		sRechargeRecord = rechargeRecord;
	}

	private String incTradeNumber(String sAPDU) {
		// Takes the two hex digits at offset 4, reads them with byteToIntL, adds one and formats
		// the result; for example "0A" gives 10, which becomes 11.
		String sNumber = sAPDU.substring(4, 6);
		byte[] bNumber = ByteAction.fromHexString(sNumber);
		int iNumber = ByteAction.byteToIntL(bNumber);
		return ByteAction.toHexString(ByteAction.intToByteL(++iNumber), 0, 2);
	}

	/**
	 * Returns the split reply only when a chip exists, chip_IO answers and the first field is
	 * "9000". A missing chip, an exception, a null reply or any other status gives null, so
	 * callers test only for null.
	 */
	protected String[] doChipIO(int iFunc, String sCmd) {
		String[] lsRes = null;

		if (chipObj != null) {
			String sReadCard = null;
			try {
				LogUtil.i("0x" + Integer.toHexString(iFunc) + ":" + sCmd);
				sReadCard = chipObj.chip_IO(iFunc, sCmd);
			} catch (Exception ex) {
				LogUtil.e(ex.getMessage());
			}

			if (sReadCard != null) {
				LogUtil.i(sReadCard);
				String[] lsData = StringAction.split(sReadCard, '|');
				if (check9000(lsData)) {
					lsRes = lsData;
				}
			}
		}
		return lsRes;
	}

	private boolean check9000(String[] lsData) {
		boolean rs = false;
		if (lsData != null && lsData.length > 0) {
			if (lsData[0].compareTo("9000") == 0)
				rs = true;
		}
		return rs;
	}

	public String getSupplyTime(String[] lsData) {
		// Returned unchanged when no record qualifies, so the result is never null.
		String sTime = "19790101";
		if (lsData != null) {
			for (int i = 1; i < lsData.length; i++) {
				String sData = lsData[i];
				// Only records exactly 46 characters long count; characters 32 to 40 hold an
				// eight-digit date. Because the width is fixed, comparing them as text finds the
				// latest one.
				if (sData != null && sData.length() == 46) {
					String sCur = sData.substring(32, 40);
					if (sCur.compareTo(sTime) > 0) {
						sTime = sCur;
					}
				}
			}
		}
		return sTime;
	}

	public boolean doInitQuancunAndRequest(String OrderNO, String cardFee) {
		boolean rs = false;
		String[] lsData = doChipIO(229, cardFee);
		// The reply must have exactly four fields: field 2 is the APDU whose counter is
		// incremented, and field 3 is the MAC sent in request 3001.
		if (lsData != null && lsData.length == 4) {
			rs = true;
			sTradeNumber = incTradeNumber(lsData[2]);
			// sSupplyTime holds whatever the last paid-time check stored, or an empty string if no
			// check ran.
			doSendData_3001(OrderNO, cardFee, lsData[2], lsData[3], sSupplyTime);
		}
		return rs;
	}

	public boolean doQuancunAndRequest(String OrderNO, String cardFee, String tradeTime, String mac2) {
		boolean rs = false;
		String[] lsData = doChipIO(230, tradeTime + "|" + mac2);
		if (lsData != null && lsData.length == 4) {
			rs = true;
			// Rereads the card so that sBalance holds the balance after the write; field 1 of the
			// write reply goes out as the tac.
			doReadCard();
			doSendData_3002(OrderNO, cardFee, sBalance, lsData[1]);
		}
		return rs;
	}

	/**
	 * 读取ic卡
	 */
	public boolean doReadCard() {
		boolean rs = false;

		// Passes the stored server time; at least nine fields are needed, and field 4 is not used.
		String[] lsData = doChipIO(225, AppSaveData.getNfcServertime());

		if (lsData != null && lsData.length > 8 && lsData[0].compareTo("9000") == 0) {
			sCardserial = lsData[1];
			sCardState = lsData[2];
			sCardtype = lsData[3];
			sCardAsn = lsData[5];
			sSelltime = lsData[6];
			sSAK = lsData[7];

			// The balance is parsed from field 8 only when a tenth field exists; otherwise
			// sBalance keeps the previous card's value.
			if (lsData.length > 9) {
				byte[] bBalance = ByteAction.fromHexString(lsData[8]);
				int iBalance = ByteAction.byteToIntL(bBalance);
				sBalance = String.valueOf(iBalance);
			}

			if (lsData.length > 10) {
				// Field 9 is joined with the server time and passed to judgeMonth, whose '|' reply
				// gives this month's and next month's balances.
				String[] lsBalance = StringAction.split(chipObj.judgeMonth(lsData[9]
						+ AppSaveData.getNfcServertime()), '|');
				sMonthbalance = lsBalance[0];
				sNextmonthbalance = lsBalance[1];
			}
			rs = true;
		}

		return rs;
	}

	public String GetDataEncryption(String sData) {
		String sEncryption = null;

		String[] lsData = doChipIO(236, sData);
		if (lsData != null && lsData.length > 1) {
			sEncryption = lsData[1];
		}

		return sEncryption;
	}

	public void releaseChip() {
		if (chipObj != null) {
			chipObj.chip_IO(255, null);
		}
	}

	public void closeChip() {
		if (chipObj != null) {
			chipObj.chip_IO(240, null);
		}
	}

	// 第一次核心数据请求
	public void doSendData_3001(String OrderNo, String cardFee, String APDU, String sMac, String supplyTime) {
		// Fills a template from an XML resource with the static card fields, so doReadCard must
		// have run first.
		XmlNode xmlObj = XmlParser.parse(getResources().getXml(R.xml.s3001_tj));
		xmlObj.setText("xmlMobile.ICCID", AppSaveData.getIccid(this));
		xmlObj.setText("xmlMobile.cardAsn", sCardAsn);
		xmlObj.setText("xmlMobile.cardSerial", sCardserial);
		xmlObj.setText("xmlMobile.CardType", sCardtype);
		xmlObj.setText("xmlMobile.SellCardTime", sSelltime);
		xmlObj.setText("xmlMobile.OrderNo", OrderNo);
		xmlObj.setText("xmlMobile.cardFee", cardFee);
		xmlObj.setText("xmlMobile.APDU", APDU);
		xmlObj.setText("xmlMobile.comMac", sMac);
		xmlObj.setText("xmlMobile.supplyTime", supplyTime);
		xmlObj.setText("xmlMobile.SAK", sSAK);
		// The trade number comes from TradeNumCreater, not from sTradeNumber.
		xmlObj.setText("xmlMobile.tradeNum", TradeNumCreater.getTradeNumber());
		sendData("https://203.0.113.10:6631/hznfc/servlet/ServiceServlet", xmlObj, 3001);
	}

	// 第二次核心数据请求
	public void doSendData_3002(String OrderNo, String cardFee, String balance, String sTac) {
		XmlNode xmlObj = XmlParser.parse(getResources().getXml(R.xml.s3002_tj));
		xmlObj.setText("xmlMobile.ICCID", AppSaveData.getIccid(this));
		xmlObj.setText("xmlMobile.cardAsn", sCardAsn);
		xmlObj.setText("xmlMobile.OrderNo", OrderNo);
		xmlObj.setText("xmlMobile.cardFee", cardFee);
		xmlObj.setText("xmlMobile.tac", sTac);
		xmlObj.setText("xmlMobile.balance", balance);
		xmlObj.setText("xmlMobile.tradeNum", TradeNumCreater.getTradeNumber());
		sendData("https://203.0.113.10:6631/hznfc/servlet/ServiceServlet", xmlObj, 3002);
	}

	// 处理核心服务3001接口返回的数据，如果返回正确，则进行写卡操作
	public int doAction3001(XmlNode xmlObj, String OrderNO, String cardFee) {
		int iRs = 0;
		// A reply without retCode is treated as 9000, that is, as success.
		int iRetCode = 9000;

		String retCode = xmlObj.getText("xmlMobile.retCode");
		if (retCode != null) {
			iRetCode = StringAction.toNumber(retCode);
		}
		if (iRetCode == 9000) {
			String tradeTime = xmlObj.getChildNodeText("tradeTime");
			String mac2 = xmlObj.getChildNodeText("mac2");

			// Returns 1 only when the card write fails; the 9002 path and any other code return 0.
			if (doQuancunAndRequest(OrderNO, cardFee, tradeTime, mac2)) {
				iRs = 0;
			} else {
				iRs = 1;
			}

		} else if (iRetCode == 9002) {
			// 重新读卡后发送3002请求
			doReadCard();
			doSendData_3002(OrderNO, cardFee, sBalance, sTradeNumber);
		}
		return iRs;
	}

}
