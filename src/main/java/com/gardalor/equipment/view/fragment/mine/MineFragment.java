/*
 * Shows the profile tab: the stored user name and avatar when logged in, or a placeholder and a
 * login prompt otherwise, plus rows that open other screens. The same refresh runs from onResume
 * and from onHiddenChanged, since showing or hiding a fragment calls the latter but not onResume.
 * Login state comes from the inherited access_token field, where the string "null" means logged
 * out. Every tap target except tv_login sends a logged-out user to LoginActivity.
 */
package com.gardalor.equipment.view.fragment.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gardalor.equipment.MainActivity;
import com.gardalor.equipment.R;
import com.gardalor.equipment.config.AppConfig;
import com.gardalor.equipment.utils.MySharedPreference;
import com.gardalor.equipment.utils.Tools;
import com.gardalor.equipment.view.activity.BaseFragment;
import com.gardalor.equipment.view.activity.login.LoginActivity;
import com.gardalor.equipment.view.activity.mine.AboutActivity;
import com.gardalor.equipment.view.activity.mine.system.BingActivity;
import com.gardalor.equipment.view.activity.mine.OpinionActivity;
import com.gardalor.equipment.view.activity.mine.TelActivity;
import com.gardalor.equipment.view.activity.mine.person.ChangeDataActivity;
import com.gardalor.equipment.view.activity.mine.system.SystemSetActivity;

import org.raphets.roundimageview.RoundImageView;

public class MineFragment extends BaseFragment {


    /**
     * ButterKnife injects these views from the ids in the annotations. rl_tel has no field and is
     * reached only through onClick.
     */
    @BindView(R.id.iv_img)
    RoundImageView ivImg;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * Kept as a field so its visibility can be switched by equipment type on every refresh.
     */
    @BindView(R.id.rl_lianfang)
    RelativeLayout rlLianfang;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_set)
    RelativeLayout rlSet;
    @BindView(R.id.rl_opinion)
    RelativeLayout rlOpinion;


    @Override
    protected void findViews() {

    }

    /**
     * Casts the host to MainActivity, so this fragment can only live inside that activity.
     */
    @Override
    protected void configViews() {
        ((MainActivity) getActivity()).change_title(false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("Mine","onHiddenChanged "+ MySharedPreference.get("userimg", "null", getActivity()));
        // Only the showing case touches the title. The profile refresh below runs on both hide and
        // show.
        if (!hidden) {
            ((MainActivity) getActivity()).change_title(false);
        }
        // When logged in, the name and avatar path come from shared preferences, with "null" as
        // the default when a key is missing.
        if (!access_token.equals( "null")) {
            Log.i("Mine",MySharedPreference.get("username", "null", getActivity()));
            tvLogin.setText(MySharedPreference.get("username", "null", getActivity()));
            // The avatar URL is the picture base URL plus the stored path. A failed load falls
            // back to the logged-out avatar.
            Glide.with(getActivity()).load(AppConfig.pictureUrl + MySharedPreference.get("userimg", "null", getActivity()))
                .error(R.mipmap.wode_weidenglu).into(ivImg);
        } else {
            ivImg.setImageResource(R.mipmap.wode_weidenglu);
            tvLogin.setText("登录/注册");
        }
        // The rl_lianfang row is hidden when the equipment type is "-1", "3" or "null", and shown
        // for any other value, such as "1".
        if ("-1".equals(Tools.getequipmentType(getActivity())) || "3".equals(Tools.getequipmentType(getActivity())) || "null".equals(Tools.getequipmentType(getActivity()))) {
            rlLianfang.setVisibility(View.GONE);
        }else {
            rlLianfang.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Mine","onResume "+ MySharedPreference.get("userimg", "null", getActivity()));
        // Repeats the refresh from onHiddenChanged, so the tab is current after returning from
        // another activity such as login or profile editing.
        if (!access_token.equals( "null")) {
            Log.i("Mine",MySharedPreference.get("username", "null", getActivity()));
            tvLogin.setText(MySharedPreference.get("username", "null", getActivity()));
            Glide.with(getActivity()).load(AppConfig.pictureUrl + MySharedPreference.get("userimg", "null", getActivity()))
                .error(R.mipmap.wode_weidenglu).into(ivImg);
        } else {
            ivImg.setImageResource(R.mipmap.wode_weidenglu);
            tvLogin.setText("登录/注册");
        }
        if ("-1".equals(Tools.getequipmentType(getActivity())) || "3".equals(Tools.getequipmentType(getActivity())) || "null".equals(Tools.getequipmentType(getActivity()))) {
            rlLianfang.setVisibility(View.GONE);
        }else {
            rlLianfang.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.iv_img, R.id.tv_login, R.id.rl_lianfang, R.id.rl_tel, R.id.rl_set, R.id.rl_opinion, R.id.rl_about})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_img:
                // The avatar opens profile editing when logged in.
                if (access_token.equals( "null")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ChangeDataActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_login:
                // Compares the shown label, so a tap does nothing once a user name has replaced
                // the login prompt.
                if (tvLogin.getText().toString().equals("登录/注册")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_lianfang:
                if (access_token.equals( "null")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), BingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_tel:
                // The phone, settings, opinion and about rows use the same login gate as
                // rl_lianfang. Only the target activity differs.
                if (access_token.equals( "null")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), TelActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_set:
                if (access_token.equals( "null")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), SystemSetActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_opinion:
                if (access_token.equals( "null")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), OpinionActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_about:
                if (access_token.equals( "null")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), AboutActivity.class);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }
                break;
        }
    }
}
