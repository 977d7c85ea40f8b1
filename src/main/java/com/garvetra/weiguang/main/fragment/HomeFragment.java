/*
 * Home screen fragment whose banner and three buttons each start a rewarded ad and then send the
 * user on to a feature. A tap calls startAd, which shows loading and stores that feature's code in
 * the shared AdTracker before loading the ad. When the ad closes or fails to show, the listener
 * set up in initAdLoader calls navigate, which reads the code back to choose between the template
 * list and a permission request followed by photo picking. The ad loader is created in initView
 * and destroyed in onDestroy. The banner adapter is built lazily from three static image resources
 * and loads each image with Coil.
 */
package com.garvetra.weiguang.main.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ad.RewardAdLoader;

import analytics.EventLogger;

import com.garvetra.weiguang.R;
import com.garvetra.weiguang.main.activity.TemplateListActivity;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import databinding.FragmentHomeBinding;
import databinding.ItemBannerBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import coil.request.ImageRequest;

import java.util.List;

import kotlin.reflect.KProperty;

import model.AdCode;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import store.AdTracker;

import kotlin.collections.CollectionsKt;

import ui.BaseFragment;

import app.common.Logger;
import util.PermissionHelper;
import util.PhotoPicker;
import app.common.PrefsStore;

import viewbinding.FragmentBindingDelegate;
import viewbinding.FragmentBindings;

import coil.Coil;

public final class HomeFragment extends BaseFragment {
    public static final String LOG_TAG = "HomeFragment.Log";

    /**
     * Created in initView through initAdLoader. Until then it is null, and startAd shows loading
     * but skips the ad load.
     */
    public RewardAdLoader adLoader;

    /**
     * Static accessor for BANNERS, used by the lazy adapter factory in the constructor.
     */
    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final List<BannerModel> getBanners() {
            return HomeFragment.BANNERS;
        }
    }

    static {
        // Three fixed image resources form the banner pages, in this order.
        List<BannerModel> banners = CollectionsKt.listOf(new BannerModel[]{new BannerModel(R.mipmap.home_banner_1), new BannerModel(R.mipmap.home_banner_2), new BannerModel(R.mipmap.home_banner_3)});
        BANNERS = banners;
    }

    /**
     * Resolves the lazy property. The first call builds a BannerImageAdapter over BANNERS, and
     * later calls return that same instance.
     */
    public final BannerImageAdapter getBannerAdapter() {
        return (BannerImageAdapter) bannerAdapter.getValue();
    }

    public final void initAdLoader() {
        // Both closing and failing to show lead to navigate, so the user reaches the feature
        // whether or not the ad played. A successful show only hides the loading dialog.
        adLoader = new RewardAdLoader(requireActivity(), false, new RewardAdLoader.AdListener() {
            @Override
            public void onAdClose() {
                Logger.instance.logInfo("onAdClose");
                HomeFragment.navigateAfterAd(HomeFragment.this);
            }

            @Override
            public void onShowSuccess() {
                HomeFragment.this.dismissLoading();
                Logger.instance.logInfo("onShowSuccess");
            }

            @Override
            public void onShowFail() {
                Logger.instance.logInfo("onShowFail");
                // Loading is dismissed here as well because onShowSuccess does not run on this
                // path.
                HomeFragment.this.dismissLoading();
                HomeFragment.navigateAfterAd(HomeFragment.this);
            }
        });
    }

    public final void setupBanner() {
        // Indicator dots are 6dp by 6dp with a 16dp margin, white when selected and translucent
        // otherwise. The adapter is read through the lazy property, so it is created here if
        // nothing has read it earlier.
        getBinding().banner.setAdapter(getBannerAdapter()).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getActivity())).setIndicatorSelectedColor(ContextCompat.getColor(requireContext(), R.color.white)).setIndicatorNormalColor(ContextCompat.getColor(requireContext(), R.color.translucent_20)).setIndicatorWidth(getResources().getDimensionPixelSize(R.dimen.dp_6), getResources().getDimensionPixelSize(R.dimen.dp_6)).setIndicatorMargins(new IndicatorConfig.Margins(getResources().getDimensionPixelSize(R.dimen.dp_16)));
    }

    public final void startAd(AdCode posId) {
        showLoading();
        // The code is stored before loading so that navigate, run later from the ad callback, can
        // tell which feature was tapped.
        AdTracker.INSTANCE.setCode(posId.getCode());
        RewardAdLoader loader = adLoader;
        if (loader != null) {
            // Loads with the device identifier stored under oaIdOrImei in PrefsStore, plus fixed
            // code, label and count arguments.
            loader.load(
                    PrefsStore.getInstance().getString("oaIdOrImei")
                    , "YOUR_AD_CODE_ID", "假页面通用激励视频", 1);
        }
    }

    /**
     * Banner page holding one image resource id; equals and hashCode both use only that id.
     */
    public static final class BannerModel {
        public final int imageRes;

        public BannerModel(int imageRes) {
            this.imageRes = imageRes;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return (obj instanceof BannerModel) && this.imageRes == ((BannerModel) obj).imageRes;
        }

        public final int getImageRes() {
            return this.imageRes;
        }

        @Override
        public int hashCode() {
            return this.imageRes;
        }

        @Override
        public String toString() {
            return "HomeBannerModel(imageUrl=" + this.imageRes + ")";
        }
    }

    /**
     * Keeps the inflated item binding so onBindView can reach ivBanner.
     */
    public final class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ItemBannerBinding binding;

        public BannerViewHolder(ItemBannerBinding itemBannerBinding) {
            super(itemBannerBinding.getRoot());
            Intrinsics.checkNotNullParameter(itemBannerBinding, "binding");
            this.binding = itemBannerBinding;
        }

        public final ItemBannerBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Inner class, so each adapter is tied to the HomeFragment that created it.
     */
    public final class BannerImageAdapter extends BannerAdapter<BannerModel, BannerViewHolder> {
        public BannerImageAdapter(List<BannerModel> list) {
            super(list);
            Intrinsics.checkNotNullParameter(list, "data");
        }

        @Override
        public void onBindView(BannerViewHolder bannerViewHolder, BannerModel bannerModel, int position, int size) {
            Intrinsics.checkNotNullParameter(bannerViewHolder, "holder");
            Intrinsics.checkNotNullParameter(bannerModel, "data");
            ImageView imageView = bannerViewHolder.getBinding().ivBanner;
            Intrinsics.checkNotNullExpressionValue(imageView, "holder.binding.ivBanner");
            // Coil loads the resource id into the ImageView asynchronously, and every bind
            // enqueues a fresh request for the recycled view.
            Coil.imageLoader(imageView.getContext()).enqueue(new ImageRequest.Builder(imageView.getContext()).data(bannerModel.getImageRes()).target(imageView).build());
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Inflated with attachToRoot false because the banner's RecyclerView attaches item
            // views itself.
            ItemBannerBinding inflate = ItemBannerBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n               …rent, false\n            )");
            return new BannerViewHolder(inflate);
        }
    }

    public HomeFragment() {
        super(R.layout.fragment_home);
        // The binding delegate builds FragmentHomeBinding from the fragment view through the
        // shared factory.
        this.binding = FragmentBindings.viewBinding(this, HomeFragment$BindingFactory.INSTANCE);
        Lazy lazyAdapter;
        // Creates the banner adapter on first access
        final class AdapterFactory extends Lambda<BannerImageAdapter> implements Function0<BannerImageAdapter> {
            AdapterFactory() {
                super(0);
            }

            @Override
            public final BannerImageAdapter invoke() {
                // Every adapter built here shares the same static BANNERS list.
                return new BannerImageAdapter(HomeFragment.Companion.getBanners());
            }
        }
        // LazyKt.lazy without a mode is synchronized, so the factory runs at most once per
        // fragment.
        lazyAdapter = LazyKt.lazy(new AdapterFactory());
        this.bannerAdapter = lazyAdapter;

    }

    public final Lazy bannerAdapter;

    /**
     * Branches on the code last stored in AdTracker. REPLACE_BG_CODE opens the template list. Any
     * other code, for example REPAIR_CODE after tapping btnRepair, calls PermissionHelper.request
     * with a new RewardAdAction.
     */
    public final void navigate() {
        if (AdTracker.INSTANCE.getCode() == AdCode.REPLACE_BG_CODE.getCode()) {
            TemplateListActivity.Companion.start();
        } else {
            PermissionHelper.INSTANCE.request(requireActivity(), new RewardAdAction());
        }
    }

    /**
     * Passed to PermissionHelper; when invoked, it opens PhotoPicker and hands the pick to the
     * Starter callback.
     */
    private final class RewardAdAction extends Lambda<Unit> implements Function0<Unit> {
        public RewardAdAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invokeUnit();
            return Unit.INSTANCE;
        }

        public final void invokeUnit() {
            PhotoPicker photoPicker = PhotoPicker.INSTANCE;
            Context context = HomeFragment.this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            photoPicker.pick(context, HomeFragment$RewardAdAction$Starter.INSTANCE);
        }
    }

    public final FragmentHomeBinding getBinding() {
        // PROPERTIES[0] describes the binding property that the delegate's getValue receives.
        return (FragmentHomeBinding) binding.getValue(this, PROPERTIES[0]);
    }

    public final FragmentBindingDelegate binding;

    public static final List<BannerModel> BANNERS;

    public static final Companion Companion = new Companion(null);

    /**
     * Reflective reference to the binding property, built once and shared by every getBinding
     * call.
     */
    public static final KProperty<?>[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(HomeFragment.class, "binding", "getBinding()Lcom/garvetra/weiguang/databinding/FragmentHomeBinding;", 0))};

    /**
     * Static bridge that the ad listener uses to reach navigate on the fragment.
     */
    public static final void navigateAfterAd(HomeFragment fragment) {
        fragment.navigate();
    }

    /**
     * After starting the ad, this sets the replace-background code again; the ad callback then
     * navigates.
     */
    public static final void onBannerClick(HomeFragment fragment, Object data, int position) {
        AdCode code = AdCode.REPLACE_BG_CODE;
        fragment.startAd(code);
        AdTracker.INSTANCE.setCode(code.getCode());
        EventLogger.reportReplaceBg("\u66ff\u6362\u80cc\u666f\u52a0\u8f7d\u52a8\u753b", null);
    }

    public static final void onRepairClick(HomeFragment fragment, View view) {
        // Repair, oil painting and sharpening all take the non-template branch in navigate, so
        // after the ad they lead to permissions and photo picking.
        fragment.startAd(AdCode.REPAIR_CODE);
        EventLogger.reportRepair("\u7167\u7247\u4fee\u590d\u52a0\u8f7d\u52a8\u753b");
    }

    public static final void onOilPaintingClick(HomeFragment fragment, View view) {
        fragment.startAd(AdCode.OIL_PAINTING_CODE);
        EventLogger.reportOilPainting("\u6cb9\u753b\u7167\u7247\u52a0\u8f7d\u52a8\u753b");
    }

    public static final void onSharpeningClick(HomeFragment fragment, View view) {
        fragment.startAd(AdCode.SHARPENING_CODE);
        EventLogger.reportSharpening("\u7167\u7247\u53bb\u96fe\u52a0\u8f7d\u52a8\u753b");
    }

    @Override
    public void initListener() {
        // Each listener forwards to a static handler that chooses the ad code for that entry.
        getBinding().banner.setOnBannerListener((data, position) -> onBannerClick(this, data, position));
        getBinding().btnRepair.setOnClickListener(view -> onRepairClick(this, view));
        getBinding().btnOilPainting.setOnClickListener(view -> onOilPaintingClick(this, view));
        getBinding().btnSharpening.setOnClickListener(view -> onSharpeningClick(this, view));
    }

    @Override
    public void initView() {
        getBinding().banner.addBannerLifecycleObserver(this);
        // adLoader is created here; any startAd call before this runs skips the ad load.
        initAdLoader();
        setupBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if initView never ran, in which case there is nothing to release.
        RewardAdLoader loader = adLoader;
        if (loader != null) {
            loader.destroy();
        }
    }
}
