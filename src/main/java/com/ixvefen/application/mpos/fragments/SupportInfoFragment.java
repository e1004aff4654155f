/*
 * Shows a support menu whose rows open a web help page, chat, a video guide and an about screen,
 * with a top-left icon that acts as a back button or a drawer toggle depending on the host
 * activity. onCreateView inflates the layout, binds the views through ButterKnife and hides the
 * parts that don't apply. onActivityCreated then adjusts the icon and attaches the click handlers,
 * so handlers are only set after binding has filled the fields. onDestroy releases the bindings
 * and tells a MainActivity host to refresh its drawer selection.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AboutUs;
import com.ixvefen.application.mpos.activities.ChatActivity;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.VideoGuideActivity;
import com.ixvefen.application.mpos.activities.WebViewActivity;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class SupportInfoFragment extends Fragment {
    @BindView(R.id.layout_user_guide)
    LinearLayout layoutUserGuide;
    @BindView(R.id.layout_chat_support)
    LinearLayout layoutChatSupport;
    @BindView(R.id.layout_video_guide)
    LinearLayout layoutVideoGuide;
    @BindView(R.id.layout_about)
    LinearLayout layoutAboutUs;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;
    private View rootView;
    private Activity activity;
    /**
     * Set by ButterKnife.bind in onCreateView and null before that, which is why onDestroy checks
     * it before unbinding.
     */
    Unbinder unbinder;


    public SupportInfoFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_support_info, container, false);
        // Binding must come before the visibility checks below, because it is what fills
        // layoutChatSupport and ivHamBurger; until then those fields are null.
        unbinder=ButterKnife.bind(this,rootView);
        activity = getActivity();

        // When isPinePos() is true the chat row is set to GONE rather than INVISIBLE, so it leaves
        // no gap in the list.
        if (StringUtils.isPinePos()){
            layoutChatSupport.setVisibility(View.GONE);
        }

        // Where the isTabLayout boolean resource is true the icon is hidden, so neither its back
        // action nor its drawer action can be reached from it.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivHamBurger.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Inside HomeActivity the icon becomes a back arrow, which matches the click handler below
        // that calls onBackPressed for that host.
        if (getActivity() instanceof HomeActivity) {
            ivHamBurger.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
        }
        setupClickListeners();
    }

    private void setupClickListeners() {
        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any host other than HomeActivity is cast to MainActivity, so this fragment must
                // be hosted by one of the two; any other host would throw a ClassCastException
                // when the icon is tapped.
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).onBackPressed();
                } else {
                    ((MainActivity)getActivity()).openDrawer();
                }
            }
        });
        layoutUserGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // WebViewActivity receives the help address under the "URL" key of the extras
                // bundle.
                bundle.putString("URL","https://help.example/helpCenter");
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtras(bundle);
                CommonUtils.startActivityWithAnimation(getActivity(), intent);
            }
        });

        layoutChatSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), ChatActivity.class));
            }
        });

        layoutVideoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), VideoGuideActivity.class));
            }
        });

        layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), AboutUs.class));
            }
        });
    }


    @Override
    public void onDestroy() {
        // Unbinding nulls the bound views; the drawer update that follows does not use them.
        if (unbinder!=null) unbinder.unbind();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        }
        super.onDestroy();
    }
}
