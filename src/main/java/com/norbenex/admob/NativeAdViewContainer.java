/*
 * Hosts a Google Mobile Ads native ad template, keeps a queue of loaded native ads tagged with
 * their ad unit ids, shows one ad at a time and hands unit ids back for reloading. The template
 * layout comes from the gnt_template_type attribute. Its views are bound either by
 * onFinishInflate, when the template is inflated with the container, or by LazyInit, which
 * inflates it on first call. AddAd fills loadedAdUnits, and ShowAd picks an ad, records its unit
 * in unloadedAdUnits and binds it through SetAd. RefreshAds releases the shown ad and returns the
 * next unit to load. Init must run before LazyInit for the button background to take effect.
 */
package com.norbenex.admob;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.norbenex.R;
import com.norbenex.helper.StringHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class NativeAdViewContainer extends FrameLayout {
  private static final String TAG = "NativeAdViewContainer";
  /**
   * Unit ids whose ads have been shown and are due for a reload, oldest first; ShowAd appends to
   * it, and AddAd and PopUnloadedAdUnits remove from it.
   */
  private final ArrayList<String> unloadedAdUnits = new ArrayList<>();
  /**
   * Loaded ads waiting to be shown, oldest first; an ad shown under a named unit stays here until
   * RefreshAds removes it by reference.
   */
  private final ArrayList<LoadedNativeAd> loadedAdUnits = new ArrayList<>();
  /**
   * Public flag that RefreshAds resets to false when the shown ad is released.
   */
  public boolean clicked;
  private int buttonResId;
  private NativeAdView nativeAdView;
  private TextView primaryTextView;
  private TextView secondaryTextView;
  private TextView bodyTextView;
  private Button ctaButton;
  private TextView priceTextView;
  private RatingBar ratingBar;
  private ImageView iconView;
  private MediaView mediaView;
  /**
   * The ad currently bound to the views; ShowAd picks a new one only while this is null, and
   * RefreshAds clears it.
   */
  private NativeAd showingAd;
  /**
   * Epoch milliseconds from new Date().getTime(), stamped each time ShowAd picks a new ad;
   * re-showing the same ad leaves it unchanged.
   */
  private long showTime;
  private int id;
  private int templateType;
  /**
   * Guards LazyInit so the template is inflated into this container at most once.
   */
  private boolean viewInitialized = false;
  public NativeAdViewContainer(Context context) {
    super(context);
    initView(context, null);
  }

  public NativeAdViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public NativeAdViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  /**
   * Stores the caller's id and the drawable resource used as the call-to-action background, which
   * LazyInit applies when it binds the views.
   */
  public void Init(int id, int buttonResId) {
    this.id = id;
    this.buttonResId = buttonResId;
  }

  private void initView(Context context, AttributeSet attrs) {
    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TemplateView, 0, 0);
    try {
      // Falls back to the medium template layout when the attribute is missing or attrs is null;
      // recycle sits in finally so the TypedArray is returned even if the lookup throws.
      templateType = attributes.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.native_ad_medium);
    } finally {
      attributes.recycle();
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    nativeAdView = findViewById(R.id.native_ad_view);
    // When the template was not inflated with the container, the view fields stay null here and
    // LazyInit binds them later.
    if (nativeAdView == null) {
      return;
    }
    mediaView = nativeAdView.findViewById(R.id.ad_media);
    primaryTextView = nativeAdView.findViewById(R.id.primary);
    secondaryTextView = nativeAdView.findViewById(R.id.secondary);
    bodyTextView = nativeAdView.findViewById(R.id.body);
    ctaButton = nativeAdView.findViewById(R.id.ad_call_to_action);
    ratingBar = nativeAdView.findViewById(R.id.ad_stars);
    iconView = nativeAdView.findViewById(R.id.ad_app_icon);
    priceTextView = nativeAdView.findViewById(R.id.ad_price);
    ctaButton.setBackgroundResource(buttonResId);
  }

  public void LazyInit() {
    if (!viewInitialized) {
      viewInitialized = true;
      LayoutInflater inflater =
              (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflates the template with this container as parent and attaches it, so the findViewById
      // calls below search the new children.
      inflater.inflate(templateType, this);
      nativeAdView = findViewById(R.id.native_ad_view);
      // If the template has no native_ad_view, the view fields stay null, and because
      // viewInitialized is already true, later calls do not retry.
      if (nativeAdView == null) {
        return;
      }
      mediaView = nativeAdView.findViewById(R.id.ad_media);
      primaryTextView = nativeAdView.findViewById(R.id.primary);
      secondaryTextView = nativeAdView.findViewById(R.id.secondary);
      bodyTextView = nativeAdView.findViewById(R.id.body);
      ctaButton = nativeAdView.findViewById(R.id.ad_call_to_action);
      ratingBar = nativeAdView.findViewById(R.id.ad_stars);
      iconView = nativeAdView.findViewById(R.id.ad_app_icon);
      priceTextView = nativeAdView.findViewById(R.id.ad_price);
      ctaButton.setBackgroundResource(buttonResId);
    }
  }

  public int GetId() {
    return id;
  }

  /**
   * Returns and removes the oldest unit id awaiting reload, or an empty string when the queue is
   * empty; RefreshAds passes this value to its caller.
   */
  public String PopUnloadedAdUnits() {
    if (unloadedAdUnits.isEmpty()) {
      return "";
    }
    return unloadedAdUnits.remove(0);
  }

  public void AddAd(NativeAd ad, String adId) {
    Log.d(TAG, id + ":AddAd:" + adId);
    loadedAdUnits.add(new LoadedNativeAd(ad, adId));
    // ArrayList.remove(Object) drops only the first matching id, so a unit queued twice for reload
    // keeps one entry.
    unloadedAdUnits.remove(adId);
  }

  /**
   * Binds each asset of the ad to a template view and registers those views on nativeAdView before
   * setNativeAd, so the SDK can attach clicks and impressions to them.
   */
  public void SetAd(NativeAd ad) {
    String body = ad.getBody();
    String cta = ad.getCallToAction();
    String advertiser = ad.getAdvertiser();
    String price = ad.getPrice();
    String store = ad.getStore();
    NativeAd.Image icon = ad.getIcon();
    Double rating = ad.getStarRating();
    try {
      // StringHelper.truncateText cuts the headline to 25 characters, the call to action and price
      // to 15, and the body to 130. A null headline makes requireNonNull throw, and the catch
      // below then skips the rest of the binding.
      primaryTextView.setText(StringHelper.truncateText(Objects.requireNonNull(ad.getHeadline()), 25));
      ctaButton.setText(StringHelper.truncateText(cta, 15));
      nativeAdView.setBodyView(bodyTextView);
      nativeAdView.setCallToActionView(ctaButton);
      nativeAdView.setHeadlineView(primaryTextView);
      nativeAdView.setMediaView(mediaView);
      nativeAdView.setIconView(iconView);
      secondaryTextView.setVisibility(VISIBLE);
      // The secondary line shows the store name only when the advertiser is empty. For example,
      // with a store set and a null advertiser, the view is registered as the store view and shows
      // the store name. When both are empty, the line becomes an empty string.
      if (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)) {
        nativeAdView.setStoreView(secondaryTextView);
        advertiser = store;
      } else if (!TextUtils.isEmpty(advertiser)) {
        nativeAdView.setAdvertiserView(secondaryTextView);
      }
      else{
        advertiser="";
      }
      // A positive star rating replaces the secondary text with the rating bar, hiding the
      // advertiser or store text; a null or zero rating shows the text and hides the bar.
      if (rating == null || rating <= 0) {
        secondaryTextView.setText(advertiser);
        secondaryTextView.setVisibility(VISIBLE);
        ratingBar.setVisibility(GONE);
      } else {
        secondaryTextView.setVisibility(GONE);
        ratingBar.setVisibility(VISIBLE);
        ratingBar.setRating(rating.floatValue());
        nativeAdView.setStarRatingView(ratingBar);
      }
      // INVISIBLE rather than GONE keeps the slot's space, so the template layout does not shift
      // when the body or icon is absent.
      bodyTextView.setVisibility(body != null ? VISIBLE : View.INVISIBLE);
      if (body != null) {
        bodyTextView.setText(StringHelper.truncateText(body, 130));
        nativeAdView.setBodyView(bodyTextView);
      }
      iconView.setVisibility(icon != null ? VISIBLE : View.INVISIBLE);
      if (icon != null) {
        iconView.setImageDrawable(icon.getDrawable());
      }
      // The price view is optional in the template, so a layout without ad_price skips this block.
      if (priceTextView != null) {
        priceTextView.setVisibility(price != null ? VISIBLE : View.INVISIBLE);
        if (price != null) {
          priceTextView.setText(StringHelper.truncateText(price, 15));
        }
      }
      // setNativeAd comes last, after every asset view has been registered on nativeAdView.
      nativeAdView.setNativeAd(ad);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * An empty unit asks whether any ad is loaded or showing. A named unit returns true only when
   * loadedAdUnits holds an entry with that id. That includes a named ad still on screen, because
   * ShowAd leaves its entry in place.
   */
  public boolean HaveAd(String adUnit) {
    if (adUnit.isEmpty()) {
      Log.d(TAG, "HaveAd " + adUnit + "|" + loadedAdUnits.size() + "|" + (showingAd != null) + "|EMPTY");
      return !(loadedAdUnits.isEmpty() && showingAd == null);
    }
    if (!loadedAdUnits.isEmpty()) {
      for (LoadedNativeAd ad : loadedAdUnits) {
        if (ad.adId.equals(adUnit)) {
          Log.d(TAG, "HaveAd " + adUnit + "|" + loadedAdUnits.size() + "|" + (showingAd != null) + "|TRUE");
          return true;
        }
      }
    }
    Log.d(TAG, "HaveAd " + adUnit + "|" + loadedAdUnits.size() + "|" + (showingAd != null) + "|FALSE");
    return false;
  }

  public void SetDisplay(int top, int left, int width, int height, String textColor, String buttonTextColor) {
    // The cast requires the parent to supply FrameLayout.LayoutParams; all four values are pixels,
    // with top and left applied as margins.
    FrameLayout.LayoutParams layoutParams =
            (FrameLayout.LayoutParams) this.getLayoutParams();
    layoutParams.height = height;
    layoutParams.width = width;
    layoutParams.topMargin = top;
    layoutParams.leftMargin = left;
    this.setLayoutParams(layoutParams);
    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
    // IllegalArgumentException on input it cannot parse, before any text color changes.
    int parsedTextColor = Color.parseColor(textColor);
    primaryTextView.setTextColor(parsedTextColor);
    bodyTextView.setTextColor(parsedTextColor);
    secondaryTextView.setTextColor(parsedTextColor);
    if (priceTextView != null) {
      priceTextView.setTextColor(parsedTextColor);
    }
    ctaButton.setTextColor(Color.parseColor(buttonTextColor));
  }

  /**
   * Reflects only this container's visibility, not whether an ad is bound.
   */
  public boolean IsShowing() {
    return this.getVisibility() == VISIBLE;
  }

  /**
   * A new ad is picked only when none is showing, and its show time is stamped. A named unit's
   * entry stays in loadedAdUnits until RefreshAds releases it, while the unnamed path dequeues the
   * oldest ad.
   */
  public void ShowAd(String adUnit) {
    Log.d(TAG, id + ":ShowAd:" + adUnit);
    if (showingAd == null && !loadedAdUnits.isEmpty()) {
      // For a named unit with no match, nothing is picked, and with showingAd still null the view
      // is left as it was.
      if (!adUnit.isEmpty()) {
        LoadedNativeAd al = null;
        for (LoadedNativeAd a : loadedAdUnits) {
          if (a.adId.equals(adUnit)) {
            al = a;
            break;
          }
        }
        if (al != null) {
          unloadedAdUnits.add(al.adId);
          showingAd = al.nativeAd;
          showTime = new Date().getTime();
          Log.d(TAG, id + ":ShowAd update show ads");
        }
      } else {
        // Dequeues the oldest ad. With loaded [A, B], ShowAd("") shows A, leaves [B] and appends
        // A's unit to unloadedAdUnits for the next RefreshAds.
        LoadedNativeAd al = loadedAdUnits.remove(0);
        showTime = new Date().getTime();
        unloadedAdUnits.add(al.adId);
        showingAd = al.nativeAd;
        Log.d(TAG, id + ":ShowAd update show ads");
      }
    }
    // Also runs when an ad was already showing, so a repeated ShowAd re-binds the same ad and
    // makes the container visible again.
    if (showingAd != null) {
      SetAd(showingAd);
      this.setVisibility(VISIBLE);
    }
  }

  public void HideAd() {
    this.setVisibility(GONE);
  }

  public long GetShowTime() {
    return showTime;
  }

  /**
   * Releases the shown ad and returns the next unit to reload, or an empty string when nothing was
   * showing. destroy runs 500 ms later on the main thread, while showingAd and its entry in
   * loadedAdUnits are cleared at once.
   */
  public String RefreshAds() {
    NativeAd adToDestroy = showingAd;
    if (adToDestroy == null) {
      return "";
    }
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      adToDestroy.destroy();
    }, 500);
    // Matches by reference, so only the entry holding this exact NativeAd is removed; after an
    // unnamed show it was already dequeued, and this removes nothing.
    loadedAdUnits.removeIf(loaded -> loaded.nativeAd == adToDestroy);
    showingAd = null;
    clicked = false;
    return PopUnloadedAdUnits();
  }

  /**
   * Pairs a loaded NativeAd with the ad unit id it was requested for, so the queues can match ads
   * by unit.
   */
  static class LoadedNativeAd {
    NativeAd nativeAd;
    String adId;

    public LoadedNativeAd(NativeAd nativeAd, String adId) {
      this.nativeAd = nativeAd;
      this.adId = adId;
    }
  }
}
