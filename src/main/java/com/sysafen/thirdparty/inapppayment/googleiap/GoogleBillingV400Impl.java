/*
 * Runs Google Play billing through the SkuDetails-based client API. Construction resolves the SKU
 * map, either passed in or parsed from manifest JSON, then builds a BillingClient and starts
 * connecting. On setup it reports availability and asks the owning SDK to refresh, which calls
 * loadSkuDetails. Loading is a chain: in-app details, then owned in-app purchases, then
 * subscription details and purchases, then commitProducts. Each step marks owned products with
 * state and tokens and acknowledges verified unacknowledged purchases. Purchases start with
 * launchBillingFlow; results arrive in purchasesUpdatedListener, which verifies signatures, logs
 * and reports ordered SKUs, and posts the outcome to the main thread. Consume uses the product's
 * first stored purchase token.
 */
package com.sysafen.thirdparty.inapppayment.googleiap;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.inapppayment.Product;
import com.sysafen.thirdparty.inapppayment.GoogleInAppPayment;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleBillingV400Impl extends GoogleBillingVersionImpl
{
	public GoogleBillingV400Impl(GoogleInAppPayment adapterBridge, GoogleBillingImplListener googleBillingImplListener, Map<String, String> skuList)
	{
		super(adapterBridge, googleBillingImplListener, skuList);
		// The base constructor does not store skuList, so this class keeps its own reference.
		this.skuList = skuList;

		// If this key cannot be decoded or parsed, verifyPurchase returns false, so every
		// PURCHASED result is then treated as failed.
		base64EncodedPublicKey = Enhance.getStringMetadata("fgl.googleiap.license_key");

		// A null map and an empty map both fall back to the manifest list.
		if((this.skuList == null) || (this.skuList.isEmpty()))
		{
			this.skuList = createSkuListFromManifest();
		}

		// Adding the an update listener which will handle the result of the purchase action
		billingClient = BillingClient.newBuilder(Enhance.getApplicationContext()).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

		// Start setup. This is asynchronous and the specified listener will be called once setup completes.
		billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				// Availability is reported as true whatever response code billingResult carries,
				// and the product load chain starts right after.
				implListener.reportBillingAvailability(true);
				onIAPServiceConnected();
			}

			@Override
			public void onBillingServiceDisconnected()
			{
				implListener.reportBillingAvailability(false);
			}
		});
	}

	private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener()
	{
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList)
		{
			String logPurchaseDebug = "Purchased [purchase state: ";
			int responseCode = billingResult.getResponseCode();
			String debugMessage = billingResult.getDebugMessage();
			// Ends as the state of the last purchase in the list, and a PURCHASED purchase that
			// fails verification becomes UNSPECIFIED_STATE. For example, the list [verified
			// PURCHASED, PENDING] yields onPurchasePending. A non-OK response or a null list
			// leaves 0, which matches neither PURCHASED nor PENDING and so reports failure.
			int purchaseState = 0;

			if ((responseCode == BillingClient.BillingResponseCode.OK) && (purchaseList != null))
			{
				try
				{
					for (Purchase purchase : purchaseList)
					{
						String signedPurchaseData = purchase.getOriginalJson();
						String signature = purchase.getSignature();
						JSONObject jo = new JSONObject(signedPurchaseData);

						List<String> productSkuList = purchase.getSkus();
						String purchaseOrderId = purchase.getOrderId();
						long purchaseTime = purchase.getPurchaseTime();
						String purchaseToken = purchase.getPurchaseToken();
						String developerPayload = purchase.getDeveloperPayload();
						boolean isAcknowledged = purchase.isAcknowledged();

						purchaseState = purchase.getPurchaseState();
						String packageName = purchase.getPackageName();

						logDebug(logPurchaseDebug + purchaseState + "]");

						if (purchaseState == Purchase.PurchaseState.PURCHASED)
						{
							// Verification comes before any logging or order notification, so an
							// unverified purchase produces neither.
							boolean verificationSuccess = verifyPurchase(base64EncodedPublicKey, signedPurchaseData, signature);
							if (verificationSuccess)
							{
								Set<String> pps = new HashSet<>();
								for (String productSku : productSkuList)
								{
									logDebug("  * purchased sku: " + productSku);

									// A product missing from the cache only skips the purchase
									// event; the order notification below still fires.
									Product product = implListener.getProduct(productSku);
									if (product != null)
									{
										//now that we know we have a valid purchase and sku log purchase event
										HashMap<String, String> additionalParams = new HashMap<String, String>();
										additionalParams.put("purchaseData", signedPurchaseData);
										additionalParams.put("dataSignature", signature);
										implListener.logPurchaseSuccessEvent(productSku, product.priceCurrencyCode, product.getPrice(), additionalParams);
									}
									else
									{
										logDebug("Can't log purchase event, because can't find product by sku: " + productSku + ".");
									}

									// Notify the listener about the ordered sku.
									implListener.onProductOrdered(productSku, purchaseOrderId, purchaseTime);
								}
							}
							else
							{
								purchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
							}
						}
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}

			// Runs exactly once per onPurchasesUpdated, so each billing update produces one
			// success, pending or failure report.
			callPurchaseResultCallback(purchaseState);
		}
	};

	/**
	 * Bound to the main looper so that bridge purchase callbacks run on the UI thread, whatever
	 * thread delivers billing updates.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private void callPurchaseResultCallback(final int purchaseState)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (purchaseState == Purchase.PurchaseState.PURCHASED)
				{
					enhanceAdapterBridge.onPurchaseSuccess();
				}
				else if(purchaseState == Purchase.PurchaseState.PENDING)
				{
					enhanceAdapterBridge.onPurchasePending();
				}
				else
				{
					// Purchase canceled or purchase invalid.
					enhanceAdapterBridge.onPurchaseFailed();
				}
			}
		});
	}

	private BillingClient billingClient;

	private Map<String, String> skuList;
	private String base64EncodedPublicKey = "";

	private void onIAPServiceConnected()
	{
		// Goes through the owning SDK, which clears its cache and then calls loadSkuDetails.
		implListener.updateAndCacheAllProducts();
	}

	////////////////////////////////////////////////////////////////////////
	//////////   IAP SKU DETAILS
	////////////////////////////////////////////////////////////////////////

	private void onIAPSkuDetailsLoaded(final String queryProductType, List<Product> productList)
	{
		// A null list comes from a failed details query; nothing is added, but the chain still
		// continues.
		if(productList != null)
		{
			implListener.addProducts(productList);
		}

		//then load subscriptions
		if (queryProductType.equals(BillingClient.SkuType.INAPP))
		{
			// After the in-app step, subscriptions are queried with the same SKU map. After the
			// subscription step, products are committed, so a commit happens once per load even
			// when both queries fail.
			loadIAPSkusDetails(BillingClient.SkuType.SUBS, skuList);
		}
		//else commit
		else
		{
			implListener.commitProducts();
		}
	}

	private void loadIAPSkusDetails(final String productType, Map<String, String> skuList)
	{
		// Every service SKU, meaning every map value, is sent for each product type.
		final List<String> skuIdList = new ArrayList<>(skuList.values());

		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		params.setSkusList(skuIdList).setType(productType);

		// The listener remembers which type it queried so that onIAPSkuDetailsLoaded knows which
		// step comes next.
		LoggingSkuDetailsResponseListener skuDetailsResponseListener = new LoggingSkuDetailsResponseListener(productType);
		billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
	}

	class LoggingSkuDetailsResponseListener implements SkuDetailsResponseListener
	{
		// product type that was queried
		private final String queryProductType;

		LoggingSkuDetailsResponseListener(String queryProductType)
		{
			this.queryProductType = queryProductType;
		}

		@Override
		public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list)
		{
			final List<Product>	mutableProductList = new ArrayList<>();
			final Map<String, Product> productHelpMap = new HashMap<>();

			try
			{
				final int responseCode = billingResult.getResponseCode();
				if (responseCode != BillingClient.BillingResponseCode.OK)
				{
					// A non-OK result skips the purchase query and passes null on, so the chain
					// still advances.
					logDebug("Billing Result Code is different than 0 (received code: " + responseCode + "). Abort.");
					onIAPSkuDetailsLoaded(queryProductType, null);
					return;
				}

				for (SkuDetails sku: list)
				{
					// Any type other than INAPP is treated as SUBS.
					String productType = sku.getType().equals(BillingClient.SkuType.INAPP) ? BillingClient.SkuType.INAPP : BillingClient.SkuType.SUBS;

					String serviceSku = sku.getSku();
					// Null when no client SKU in the map points to this service SKU.
					String clientSku = getClientSkuByServiceSku(serviceSku);
					GoogleProduct product = new GoogleProduct(sku,productType, serviceSku, clientSku);
					product.localisedPrice = sku.getPrice();
					// Price in millionths of the currency unit; for example 990000 means 0.99.
					product.priceAmountMicros = sku.getPriceAmountMicros();
					product.priceCurrencyCode = sku.getPriceCurrencyCode();
					product.title = sku.getTitle();
					product.description = sku.getDescription();

					logDebug("product loaded: " + product);

					mutableProductList.add(product);
					// Keyed by service SKU so that purchases, which list service SKUs, can be
					// matched to the products built here.
					productHelpMap.put(serviceSku, product);
				}

				// Purchases are queried only after the details arrive, so owned state attaches to
				// the products built in this step.
				billingClient.queryPurchasesAsync(queryProductType, new PurchasesResponseListener()
				{
					@Override
					public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList)
					{
						// On a null or non-OK result, the products are still passed on, just
						// without purchase state.
						if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
						{
							for (Purchase purchase : purchaseList)
							{
								List<String> purchasedSkus = purchase.getSkus();
								String purchaseToken = purchase.getPurchaseToken();
								boolean isAcknowledged = purchase.isAcknowledged();
								int purchaseState = purchase.getPurchaseState();
								// Only PURCHASED entries are signature-checked. Other states, such
								// as PENDING, are recorded on their products without a check.
								if (purchaseState == Purchase.PurchaseState.PURCHASED && !verifyPurchase(base64EncodedPublicKey, purchase.getOriginalJson(), purchase.getSignature()))
								{
									logDebug("Purchase signature could not be verified [purchase skus: " + purchasedSkus + "]");
									continue;
								}
								for (String productSku : purchasedSkus)
								{
									logDebug("  * purchased sku: " + productSku);
									Product product = productHelpMap.get(productSku);
									if (product != null)
									{
										// When a product appears in several purchases, the last
										// state wins while the tokens accumulate.
										product.purchaseState = purchaseState;
										product.addPurchaseToken(purchaseToken);

									}
									else
									{
										logDebug("Can't find product for purchase [purchase sku: " + productSku + "]");
									}
								}

								if (purchaseState == Purchase.PurchaseState.PURCHASED)
								{
									// Only verified, unacknowledged PURCHASED entries are
									// acknowledged; the acknowledgement response is not inspected.
									if (!isAcknowledged)
									{
										AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
										billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener()
										{
											@Override
											public void onAcknowledgePurchaseResponse(BillingResult billingResult)
											{
											}
										});
									}
								}
								else
								{
									logDebug("State of purchase is different than 'purchased'. Current state is: " + purchaseState);
								}
							}
						}
						// Runs after every purchase-query response, so the chain advances even
						// when the query failed.
						onIAPSkuDetailsLoaded(queryProductType, mutableProductList);
					}
				});
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			catch (Error err)
			{
				err.printStackTrace();
			}
		}
	}

	/**
	 * Linear reverse lookup over the map. If several client SKUs map to the same service SKU,
	 * whichever the HashMap iterates first is returned.
	 */
	private String getClientSkuByServiceSku(String serviceSku)
	{
		// find a client sku which is mapped to passed ServiceSku
		for (String currentClientSku : skuList.keySet())
		{
			if (skuList.get(currentClientSku).equals(serviceSku))
				return currentClientSku;
		}
		return null;
	}

	////////////////////////////////////////////////////////////////////////
	//////////   IAP LAUNCH PURCHASE FLOW & CONSUME
	////////////////////////////////////////////////////////////////////////

	@Override
	public void purchase(String productSku)
	{
		Product product = implListener.getProduct(productSku);
		// Fails when the product is not cached, or when it is an in-app product that getItemCount
		// reports as already held.
		if(product == null || (product.getItemCount() > 0 && product.type == BillingClient.SkuType.INAPP))
		{
			enhanceAdapterBridge.onPurchaseFailed();
			return;
		}

		// The cast relies on cached products having been created as GoogleProduct by the details
		// query above.
		GoogleProduct googleProduct = (GoogleProduct) product;
		if(googleProduct == null)
		{
			enhanceAdapterBridge.onPurchaseFailed();
			return;
		}

		product.type.equals(BillingClient.SkuType.INAPP);

		// The flow needs the SkuDetails kept on the product. The purchase result does not come
		// back here but through purchasesUpdatedListener.
		BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(googleProduct.getGoogleSkuDetails()).build();

		// Activate the billing flow
		billingClient.launchBillingFlow(Enhance.getForegroundActivity(), purchaseParams);
	}

	@Override
	public void consume(String productSku)
	{
		Product product = implListener.getProduct(productSku);
		if(product == null)
		{
			enhanceAdapterBridge.onConsumeFailed();
			return;
		}

		try
		{
			// Only the first stored token is consumed, so each call consumes one purchase.
			String purchaseToken = product.getFirstPurchaseToken();
			if(purchaseToken != null)
			{
				// Create a new ConsumeParams object.
				ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

				ConsumeResponseListener listener = new ConsumeResponseListener()
				{
					@Override
					public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
					{
						final int responseCode = billingResult.getResponseCode();
						// Any non-OK code, including a token the store no longer knows, reports a
						// consume failure.
						if ((responseCode == BillingClient.BillingResponseCode.OK))
						{
							enhanceAdapterBridge.onConsumeSuccess();
						}
						else
						{
							enhanceAdapterBridge.onConsumeFailed();
						}
					}
				};

				billingClient.consumeAsync(consumeParams, listener);
			}
			else
			{
				enhanceAdapterBridge.onConsumeFailed();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		catch(Error err)
		{
			err.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////
	//////////   IAP LOAD SKU DETAILS,PURCHASES
	////////////////////////////////////////////////////////////////////////

	public void loadSkuDetails()
	{
		// Entry point of the load chain, which always starts with in-app products before
		// subscriptions.
		loadIAPSkusDetails(BillingClient.SkuType.INAPP, skuList);
	}

	////////////////////////////////////////////////////////////////////////
	//////////   PURCHASE SIGNATURE VERIFICATION
	////////////////////////////////////////////////////////////////////////

	// Checks the purchase data signature against the base64 encoded RSA public key
	private boolean verifyPurchase(String base64PublicKey, String signedData, String signature)
	{
		try
		{
			// The key is expected as base64 of an X.509 SubjectPublicKeyInfo RSA public key.
			byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// getBytes uses the platform default charset, which is UTF-8 on Android, to match the
			// signed JSON.
			sig.update(signedData.getBytes());
			if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				logDebug("Signature verification failed.");
				return false;
			}

			return true;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		catch(Error err)
		{
			err.printStackTrace();
		}

		// Reached only when decoding, key parsing or verification throws, so any such failure
		// counts as unverified.
		return false;
	}

	//////////////////////////////////////////////////////////////
	/////////////   CREATE SKU LIST FROM MANIFEST
	///////////////////

	private Map<String, String> createSkuListFromManifest()
	{
		// Returns an empty map when the metadata is absent or blank. Malformed JSON keeps any
		// entries parsed before the error.
		Map<String, String> list = new HashMap<String, String>();
		String skulist = Enhance.getStringMetadata("fgl.googleiap.sku_list");
		if((skulist == null) || (skulist.trim().equals("")))
		{
			return list;
		}

		try
		{
			JSONObject jo = new JSONObject(skulist);
			JSONArray  ja = jo.getJSONArray("skus");
			int imax = ja.length();
			for (int i = 0; i < imax; i++)
			{
				JSONObject obj = ja.getJSONObject(i);
				// The key is the client ID and the value is the service SKU. For example,
				// {"skus":[{"enhance_id":"gems","service_sku_id":"gems_100"}]} maps "gems" to
				// "gems_100". A repeated enhance_id overwrites the earlier entry.
				list.put(obj.getString("enhance_id"), obj.getString("service_sku_id"));
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public String getImplVersion()
	{
		// Reported to callers through GoogleInAppPayment.getSdkVersion.
		return "4.0.0";
	}

	private class GoogleProduct extends Product
	{
		/**
		 * transient keeps the library's SkuDetails out of Java serialization of the product.
		 */
		private transient SkuDetails skuDetails;

		public GoogleProduct(SkuDetails details,String type, String serviceSku, String clientSku)
		{
			super(type, serviceSku, clientSku);
			this.skuDetails = details;
		}

		public SkuDetails getGoogleSkuDetails()
		{
			return skuDetails;
		}
	}
}
