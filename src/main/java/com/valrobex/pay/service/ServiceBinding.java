/*
 * Calls a SOAP payment service through ksoap2, where each remote operation pairs an envelope
 * builder with a result reader. Each synchronous operation hands an IWcfMethod to execute. execute
 * builds a transport from url and timeOut and sends the envelope. It logs the dumps when
 * enableLogging is on, then either turns a SOAP fault into an exception or passes the response
 * body to the method's reader, which uses getResult. The async variants wrap those synchronous
 * calls in an AsyncTask through executeAsync, which reports start and finish to the shared
 * IServiceEvents callback. Subclasses can override createTransport, createEnvelope and sendRequest
 * to change the connection, SOAP version or headers.
 */
package com.valrobex.pay.service;

import android.os.AsyncTask;
import android.util.Log;

import com.valrobex.pay.bean.SmkChargeOrderInfo;
import com.valrobex.pay.bean.SmkChargedUser;
import com.valrobex.pay.bean.SmkNewOrder;
import com.valrobex.pay.bean.SmkOrderChargeIn;
import com.valrobex.pay.bean.SmkSource;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.KeepAliveHttpTransportSE;
import org.ksoap2.transport.Transport;
import org.kxml2.kdom.Element;

/**
 * 本地服务绑定
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ServiceBinding {

	// Service endpoint; createTransport parses it on every call, so it must hold a parseable URI
	// before any operation runs.
	String url;
	// Timeout in milliseconds handed to every transport; 60000 unless the four-argument
	// constructor sets another value.
	int timeOut = 60000;
	// Copied onto each transport's debug flag in execute, which makes ksoap2 keep the request and
	// response dumps that execute then logs.
	public boolean enableLogging;
	// Extra HTTP headers passed unchanged to every transport.call in sendRequest.
	public List<HeaderProperty> httpHeaders;
	// Receives Starting and Completed from executeAsync, which calls it without a null check, so a
	// binding built with the no-argument constructor suits only the synchronous methods.
	IServiceEvents callback;

	public ServiceBinding() {
		this.url = null;
	}

	public ServiceBinding(IServiceEvents callback) {
		this.callback = callback;
		this.url = null;
	}

	public ServiceBinding(IServiceEvents callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	public ServiceBinding(IServiceEvents callback, String url, int timeOut) {
		this.callback = callback;
		this.url = url;
		this.timeOut = timeOut;
	}

	/**
	 * Create HttpTranport. Override this method to set HttpTranport
	 * configuration, such as timeout.
	 */
	protected Transport createTransport() {
		HttpTransportSE httpTransport = null;
		try {
			URI uri = new URI(url); // this.url must be a legal URI.
			// https endpoints are split into host, port and path for HttpsTransportSE; any other
			// scheme keeps the full url string.
			if (uri.getScheme().equalsIgnoreCase("https")) {
				int port = (uri.getPort() > 0) ? uri.getPort() : 443;
				httpTransport = new HttpsTransportSE(uri.getHost(), port,
						uri.getPath(), timeOut);
			} else {
				// Plain HTTP goes through the keep-alive transport with the whole url and the same
				// timeout.
				httpTransport = new KeepAliveHttpTransportSE(url, timeOut);
			}
		} catch (URISyntaxException e) {
		}
		// Null when url fails to parse, because the URISyntaxException above is swallowed.
		return httpTransport;
	}

	/**
	 * Create SoapSerializationEnvelope. Override this method to set
	 * SoapSerializationEnvelope configuration, such as soap version.
	 */
	protected ExtendedSoapEnvelope createEnvelope() {
		// SOAP 1.1 envelope; every operation below starts from this inside its CreateSoapEnvelope.
		ExtendedSoapEnvelope envelope = new ExtendedSoapEnvelope(
				ExtendedSoapEnvelope.VER11);
		return envelope;
	}

	/**
	 * If you wish to change http headers, you can override this method.
	 * 
	 * @param soapAction
	 * @param envelope
	 * @param transport
	 * @throws Exception
	 */
	protected List sendRequest(String soapAction, ExtendedSoapEnvelope envelope,
			Transport transport) throws Exception {
		// ksoap2 returns the response headers here; execute ignores them and reads the parsed body
		// from envelope.bodyIn instead.
		return transport.call(soapAction, envelope, httpHeaders);
	}

	/**
	 * 
	 * @param destObj
	 * @param source
	 * @param resultName
	 *            the name to read from source
	 * @param envelope
	 * @return
	 * @throws Exception
	 */
	Object getResult(Class destObj, Object source, String resultName,
			ExtendedSoapEnvelope __envelope) throws Exception {
		// Stays null when nothing in source matches resultName, so callers get null rather than an
		// exception for an unexpected response shape.
		Object value = null;
		// Primitive (no children but attributes and text) are returned as such.
		if (source instanceof SoapPrimitive) {
			SoapPrimitive soap = (SoapPrimitive) source;
			// A primitive counts only when its own element name equals resultName.
			if (soap.getName().equals(resultName)) {
				value = __envelope.get(source, destObj);
			}
		} else { // SoapObject
			SoapObject soap = (SoapObject) source;
			// A child property named resultName wins over the object's own name. For example, a
			// response containing smkChargedUser yields that child, while a response named
			// getAccountOrCardByUserIdResponse with no such child is converted whole in the branch
			// below.
			if (soap.hasProperty(resultName)) {
				Object j = soap.getProperty(resultName);
				// A present but null child leaves value null instead of being converted.
				if (j != null) {
					value = __envelope.get(j, destObj);
				}
			} else if (soap.getName().equals(resultName)) {
				value = __envelope.get(source, destObj);
			}
		}
		return value;
	}

	protected Object execute(IWcfMethod wcfMethod, String soapAction)
			throws Exception {
		Transport __httpTransport = createTransport();
		// Must be set before the call so ksoap2 records the dumps that the finally block logs.
		__httpTransport.debug = this.enableLogging;
		// The operation builds its own envelope, which the transport also fills with the parsed
		// response in bodyIn.
		ExtendedSoapEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
		try {
			sendRequest(soapAction, __envelope, __httpTransport);
		} finally {
			// Runs even when sendRequest throws, so a failed exchange is still logged before the
			// exception propagates.
			if (__httpTransport.debug) {
				if (__httpTransport.requestDump != null) {
					Log.i("requestDump", __httpTransport.requestDump);
				}
				if (__httpTransport.responseDump != null) {
					Log.i("responseDump", __httpTransport.responseDump);
				}
			}
		}
		// A fault body is checked first, so ProcessResult only ever sees a normal response.
		Object __retObj = __envelope.bodyIn;
		if (__retObj instanceof SoapFault) {
			SoapFault __fault = (SoapFault) __retObj;
			throw convertToException(__fault, __envelope);
		} else {
			return wcfMethod.ProcessResult(__envelope, __retObj);
		}
	}

	// Runs func on a background thread and returns the already started task, which callers can
	// keep to cancel or query.
	protected <T> AsyncTask<Void, Void, OperationResult<T>> executeAsync(
			final Functions.IFunc<T> func, final String methodName) {
		return new AsyncTask<Void, Void, OperationResult<T>>() {

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before the background work begins.
				callback.Starting();
			};

			@Override
			protected OperationResult<T> doInBackground(Void... params) {
				// Any Exception from func is caught and stored, so the task itself never fails;
				// Completed must check Exception before using Result.
				OperationResult<T> result = new OperationResult<T>();
				try {
					result.Result = func.Func();
					// Set only after func returns normally, so on failure both Result and
					// MethodName stay null.
					result.MethodName = methodName;
				} catch (Exception ex) {
					ex.printStackTrace();
					result.Exception = ex;
				}
				return result;
			}

			@Override
			protected void onPostExecute(OperationResult<T> result) {
				// Runs on the UI thread with the same OperationResult built in doInBackground.
				callback.Completed(result);
			};

		}.execute();
	}

	// Prefers a typed UBGServiceException built from the fault detail and otherwise falls back to
	// a plain Exception carrying the fault string.
	Exception convertToException(SoapFault fault,
			ExtendedSoapEnvelope envelope) {
		// Only the first detail child is inspected; a fault without detail goes straight to the
		// plain exception.
		if (fault.detail != null && fault.detail.getChildCount() > 0) { // WCF specific
			Element detailsNode = (Element) fault.detail.getChild(0);
			try {
				SoapObject exceptionObject = (SoapObject) envelope
						.GetExceptionDetail(detailsNode);
				// Any other exception element name is ignored and ends in the fallback below.
				if (exceptionObject.getName().equals("UBGServiceException")) {
					return new UBGServiceException(exceptionObject, envelope);
				}
			} catch (Exception ex) {
				// Parsing or cast failures are printed and swallowed, so the fault still surfaces
				// as a plain Exception.
				ex.printStackTrace();
			}
		}
		return new Exception(fault.faultstring);
	}

	/**
	 * A single remote call: builds the request envelope and reads the
	 * result out of the response.
	 */
	interface IWcfMethod {

		/**
		 * Called first inside execute; the envelope it returns is both sent and later read for the
		 * response.
		 */
		ExtendedSoapEnvelope CreateSoapEnvelope() throws Exception;

		/**
		 * Called only with a non-fault body; its return value becomes execute's result.
		 */
		Object ProcessResult(ExtendedSoapEnvelope envelope, Object result)
				throws Exception;
	}




	/**
     * 获取用户积分服务
     *
     * @param smkSource smkSource
     * @param userId    用户ID
     * @return 获取用户积分返回的结果集
     */
    public AsyncTask<Void, Void, OperationResult<AccountOrCardByUserIdResponse>> getAccountOrCardAsync(
            final SmkSource smkSource, final String userId) {
        // Runs the synchronous getAccountOrCardByUserId on a background thread; the name given
        // here becomes OperationResult.MethodName on success.
        return executeAsync(
                new Functions.IFunc<AccountOrCardByUserIdResponse>() {
                    public AccountOrCardByUserIdResponse Func() throws Exception {
                        return getAccountOrCardByUserId(smkSource, userId);
                    }
                }, "getAccountOrCardAsync");
    }

    /**
     * 获取用户账号或卡号（SMK积分账户）交易服务
     *
     * @param smkSource        smkSource
     * @param accountOrCard    账号或卡号
     * @return userCharge用户交易信息
     */
    public AsyncTask<Void, Void, OperationResult<SmkChargedUser>> getSmkChargedUserAsync(
            final SmkSource smkSource, final String accountOrCard) {
        // Same wrapping around getSmkChargedUser, reporting through the shared callback.
        return executeAsync(new Functions.IFunc<SmkChargedUser>() {
            public SmkChargedUser Func() throws Exception {
                return getSmkChargedUser(smkSource,
                        accountOrCard);
            }
        }, "getSmkChargedUserAsync");
    }

    /**
     * 生成新订单服务
     *
     * @param smkSource     smkSource
     * @param chargeOrderIn 扣款信息实体
     * @return 生成新订单返回的结果集
     */
    public AsyncTask<Void, Void, OperationResult<SmkNewOrder>> addSmkChargedOrderAsync(
            final SmkSource smkSource, final SmkOrderChargeIn chargeOrderIn) {
        // Same wrapping around addSmkChargeOrder; note the reported name differs from the
        // synchronous method's name.
        return executeAsync(new Functions.IFunc<SmkNewOrder>() {
            public SmkNewOrder Func() throws Exception {
                return addSmkChargeOrder(smkSource, chargeOrderIn);
            }
        }, "addSmkChargedOrderAsync");
    }

    /**
     * 获取扣款交易信息服务
     *
     * @param smkSource smkSource
     * @param orderId   订单编号
     * @return wasuChargeOrderInfo扣款交易实体
     */
    public AsyncTask<Void, Void, OperationResult<SmkChargeOrderInfo>> getSmkChargeOrderInfoAsync(
            final SmkSource smkSource, final String orderId) {
        // Same wrapping around getSmkChargeOrderInfo.
        return executeAsync(
                new Functions.IFunc<SmkChargeOrderInfo>() {
                    public SmkChargeOrderInfo Func() throws Exception {
                        return getSmkChargeOrderInfo(smkSource, orderId);
                    }
                }, "getSmkChargeOrderInfoAsync");
    }











    /**
     * 获取用户积分服务
     *
     * @param smkSource smkSource
     * @param userId    用户ID
     * @return 获取用户积分返回的结果集
     * @throws Exception
     */
    public AccountOrCardByUserIdResponse getAccountOrCardByUserId(
            final SmkSource smkSource, final String userId) throws Exception {
        // An empty soapAction is passed to execute, as in each operation here.
        return (AccountOrCardByUserIdResponse) execute(new IWcfMethod() {
            public ExtendedSoapEnvelope CreateSoapEnvelope() throws Exception {
                ExtendedSoapEnvelope __envelope = createEnvelope();
                // mapping smkSource to element with different namespace
                __envelope.addMapping("", "source",
                        new SmkSource().getClass());
                // The operation element is qualified with the service namespace, while its child
                // elements below use the empty namespace.
                SoapObject __soapReq = new SoapObject(
                        "http://pay.service.ubg.gateways.valrobex.com/",
                        "getAccountOrCardByUserId");
                __envelope.setOutputSoapObject(__soapReq);
                PropertyInfo __info;

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "source";
                __info.type = SmkSource.class;
                // A null argument is replaced by NullSkip, so ksoap2 leaves the element out of the
                // request instead of sending it.
                __info.setValue(smkSource != null ? smkSource
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "userId";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(userId != null ? userId
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                return __envelope;
            }

            public Object ProcessResult(ExtendedSoapEnvelope __envelope,
                                        Object __result) throws Exception {
                // The reader looks for a child named getAccountOrCardByUserIdResponse first, then
                // accepts the body itself if it carries that name.
                return (AccountOrCardByUserIdResponse) getResult(
                        AccountOrCardByUserIdResponse.class, __result,
                        "getAccountOrCardByUserIdResponse", __envelope);
            }
        }, "");
    }

    /**
     * 获取用户账号或卡号（SMK积分账户）交易服务
     *
     * @param smkSource     smkSource
     * @param accountOrCard 账号或卡号
     * @return userCharge用户交易信息
     * @throws Exception
     */
    public SmkChargedUser getSmkChargedUser(final SmkSource smkSource,
                                            final String accountOrCard) throws Exception {
        // Same request shape as getAccountOrCardByUserId, with accountOrCard as the second string
        // element.
        return (SmkChargedUser) execute(new IWcfMethod() {
            public ExtendedSoapEnvelope CreateSoapEnvelope() throws Exception {
                ExtendedSoapEnvelope __envelope = createEnvelope();
                // mapping smkSource to element with different namespace
                __envelope.addMapping("", "source",
                        new SmkSource().getClass());
                SoapObject __soapReq = new SoapObject(
                        "http://pay.service.ubg.gateways.valrobex.com/",
                        "getSmkChargedUser");
                __envelope.setOutputSoapObject(__soapReq);
                PropertyInfo __info;

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "source";
                __info.type = SmkSource.class;
                __info.setValue(smkSource != null ? smkSource
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "accountOrCard";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(accountOrCard != null ? accountOrCard
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                return __envelope;
            }

            public Object ProcessResult(ExtendedSoapEnvelope __envelope,
                                        Object __result) throws Exception {
                // The user record is read from the smkChargedUser element through getResult.
                return (SmkChargedUser) getResult(SmkChargedUser.class,
                        __result, "smkChargedUser", __envelope);
            }
        }, "");
    }

    /**
     * 生成新订单服务
     *
     * @param smkSource     smkSource
     * @param chargeOrderIn 扣款信息实体
     * @return 生成新订单返回的结果集
     * @throws Exception
     */
    public SmkNewOrder addSmkChargeOrder(final SmkSource smkSource,
                                         final SmkOrderChargeIn chargeOrderIn) throws Exception {
        // The second argument is a complex SmkOrderChargeIn, sent under the element name
        // smkChargeOrderInfo.
        return (SmkNewOrder) execute(new IWcfMethod() {
            public ExtendedSoapEnvelope CreateSoapEnvelope() throws Exception {
                ExtendedSoapEnvelope __envelope = createEnvelope();
                // mapping smkSource to element with different namespace
                __envelope.addMapping("", "source",
                        new SmkSource().getClass());
                SoapObject __soapReq = new SoapObject(
                        "http://pay.service.ubg.gateways.valrobex.com/",
                        "addSmkChargeOrder");
                __envelope.setOutputSoapObject(__soapReq);
                PropertyInfo __info;

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "source";
                __info.type = SmkSource.class;
                __info.setValue(smkSource != null ? smkSource
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "smkChargeOrderInfo";
                __info.type = SmkOrderChargeIn.class;
                __info.setValue(chargeOrderIn != null ? chargeOrderIn
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                return __envelope;
            }

            public Object ProcessResult(ExtendedSoapEnvelope __envelope,
                                        Object __result) throws Exception {
                // The created order is read from the newOrder element.
                return (SmkNewOrder) getResult(SmkNewOrder.class,
                        __result, "newOrder", __envelope);
            }
        }, "");
    }

    /**
     * 获取扣款交易信息服务
     *
     * @param smkSource smkSource
     * @param orderId   订单编号
     * @return 扣款交易信息实体
     * @throws Exception
     */
    public SmkChargeOrderInfo getSmkChargeOrderInfo(final SmkSource smkSource,
                                                    final String orderId) throws Exception {
        // Same request shape as the other operations, with orderId as the second string element.
        return (SmkChargeOrderInfo) execute(new IWcfMethod() {
            public ExtendedSoapEnvelope CreateSoapEnvelope() throws Exception {
                ExtendedSoapEnvelope __envelope = createEnvelope();
                // mapping smkSource to element with different namespace
                __envelope.addMapping("", "source",
                        new SmkSource().getClass());
                SoapObject __soapReq = new SoapObject(
                        "http://pay.service.ubg.gateways.valrobex.com/",
                        "getSmkChargeOrderInfo");
                __envelope.setOutputSoapObject(__soapReq);
                PropertyInfo __info;

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "source";
                __info.type = SmkSource.class;
                __info.setValue(smkSource != null ? smkSource
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);

                __info = new PropertyInfo();
                __info.namespace = "";
                __info.name = "orderId";
                __info.type = PropertyInfo.STRING_CLASS;
                __info.setValue(orderId != null ? orderId
                        : SoapPrimitive.NullSkip);
                __soapReq.addProperty(__info);
                return __envelope;
            }

            public Object ProcessResult(ExtendedSoapEnvelope __envelope,
                                        Object __result) throws Exception {
                // The reply is read from the wasuChargeOrderInfo element, not from an element
                // named after the operation.
                return (SmkChargeOrderInfo) getResult(
                        SmkChargeOrderInfo.class, __result, "wasuChargeOrderInfo",
                        __envelope);
            }
        }, "");
    }







}
