/*
 * Shows one playlist image for a set time, then has the hosting PlayerActivityFragment advance by
 * posting its runnable on its hanlder. The arguments url, duration (whole seconds as text) and
 * playlistContentDetailId select the image. A stored record gives a local path that is shown
 * directly; otherwise DownloadImage fetches the image and calls back into showImage. With neither
 * a stored copy nor a connection, the next item is scheduled after one second.
 */
package com.altanor.digital;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionInflater;

import com.altanor.digital.databinding.FragmentImageviewBinding;
import com.altanor.digital.db.DatabaseServiceLocal;
import com.altanor.digital.db.MediaDetails;
import com.altanor.digital.util.UtilClass;

public class ImageviewFragment extends Fragment implements ShowDownloadImage {


    private static final boolean AUTO_HIDE = true;

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private static final int UI_ANIMATION_DELAY = 300;
    private View mContentView;

    private View mControlsView;
    private boolean mVisible;
    ImageView imageView;
  private FragmentImageviewBinding binding;
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Transitions are used only above 1 GiB of total memory.
        double totalMemoryGiB = mi.totalMem / 1073741824.0;
        if(totalMemoryGiB>1.0) {

            // Inflate transitions to apply
            TransitionInflater inflater = TransitionInflater.from(requireContext());
            setExitTransition(inflater.inflateTransition(R.transition.fade));
            setEnterTransition(inflater.inflateTransition(R.transition.slide));


            setAllowEnterTransitionOverlap(true);
        }

  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState
  ) {
    binding = FragmentImageviewBinding.inflate(inflater, container, false);
    View root = binding.getRoot();
      try {
          imageView = root.findViewById(R.id.imageview);
          ProgressBar mProgressBar =  root.findViewById(R.id.mProgressBar);
          Bundle bundle = this.getArguments();
          String myUrl = bundle.getString("url");
          String duration=bundle.getString("duration");
          // A missing or non-numeric duration throws here, and the outer catch skips everything
          // below and returns the bare view.
          int time=Integer.parseInt(duration);
          String playlistContentDetailID=bundle.getString("playlistContentDetailId");


          MediaDetails obj = DatabaseServiceLocal.getInstance(getActivity()).retrivePathInfo(playlistContentDetailID);
          // A record supplies a file path, so the image is shown with no network access.
          if (obj != null) {

              String filePath = obj.getContent();
              try {
                  imageView.setImageURI(Uri.parse(filePath));
                  // Advances 200 ms before the full duration, e.g. 10 seconds gives a delay of
                  // 9800 ms.
                  if (getActivity() instanceof PlayerActivityFragment) {
                      ((PlayerActivityFragment) getActivity()).hanlder.postDelayed(((PlayerActivityFragment) getActivity()).runnable, (long) time * 1000 - 200);
                  }
              } catch (Exception e) {
                  e.printStackTrace();

              }


          } else {

              if (UtilClass.hasInternetConnection(getActivity())) {
                  DownloadImage downloadImage=new DownloadImage(getActivity(),mProgressBar,myUrl, duration);
                  // Set before execute so that onPostExecute finds the callback.
                  downloadImage.downloadInfterface=this;
                  downloadImage.execute(myUrl);

              } else {

                  // With no stored image and no connection, playback moves on after 1000 ms
                  // instead of waiting out the duration.
                  if (getActivity() instanceof PlayerActivityFragment) {
                      ((PlayerActivityFragment) getActivity()).hanlder.postDelayed(((PlayerActivityFragment) getActivity()).runnable, 1000);

                  }
              }


          }


      }catch (Exception e){
            e.printStackTrace();
      }
      return root;
  }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void showImage(Bitmap bitmap, int duration) {

          try {
              imageView.setImageBitmap(bitmap);

              // Here the delay is the full duration, e.g. 10 gives 10000 ms, counted from when the
              // downloaded bitmap arrives.
              if (getActivity() instanceof PlayerActivityFragment) {
                  ((PlayerActivityFragment) getActivity()).hanlder.postDelayed(((PlayerActivityFragment) getActivity()).runnable, (long) duration * 1000);
              }
          } catch (Exception e) {
              e.printStackTrace();

          }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mContentView = null;
        mControlsView = null;
    }

    @Override
    public void onDestroyView() {
		super.onDestroyView();
        binding = null;
    }
}
