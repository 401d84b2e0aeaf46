/*
 * Plays one video from the URL passed as the "videoUrl" extra, which launch puts into the intent.
 * setlayout supplies the layout, and init, using the BindView fields, sets the title and starts
 * loading. A progress dialog stays up until the player is prepared, then playback starts, and a
 * toast is shown when playback completes.
 */
package com.gardalor.equipment.view.myview;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.gardalor.equipment.R;
import com.gardalor.equipment.view.activity.AActivity;

public class VideoPlayerActivity extends AActivity {

	@BindView(R.id.vv_video)
	VideoView vvVideo;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.ll_title)
	LinearLayout llTitle;
	
	public static void launch(Context con, String videoUrl) {
		Intent it = new Intent(con, VideoPlayerActivity.class);
		it.putExtra("videoUrl", videoUrl);
		
		con.startActivity(it);
	}
	
	@Override
	public int setlayout() {
		return R.layout.ac_video_player;
	}

	@Override
	public void init() {
		llTitle.setBackgroundResource(R.color.title_backg);
		tvTitle.setText("播放视频");

		showProgressDialog();
		// The extra must be present, because Uri.parse needs a non-null string; launch always sets
		// it.
		Uri uri = Uri.parse(getIntent().getStringExtra("videoUrl"));
		vvVideo.setVideoURI(uri);

		// The progress dialog shown above is dismissed only here, once the video is ready to
		// start.
		vvVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				dismissProgressDialog();
				vvVideo.start();
			}
		});

		vvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				show_Toast("播放完毕");
			}
		});
	}
}
