/*
 * Backs a photo-upload grid in which each entry of photos is a map whose "url" is shown with a
 * delete icon. While there are fewer photos than maxCount, one extra add cell follows the last
 * photo. Taps go to OnActionListener with a type code (0 add, 1 delete, 2 view) and the holder's
 * current adapter position. The adapter never changes the list itself, so the listener must update
 * it and call setPhotos to refresh.
 */
package app.movie.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kaituocn.moviecard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 上传相片的照片墙
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public final OnActionListener listener;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Defaults to 0; since the photo count is never below 0, no add cell appears until setMaxCount
     * gets a positive value. setMaxCount does not notify, so set it before the data is shown or
     * refresh afterwards.
     */
    public int maxCount;


    /**
     * setPhotos assigns the caller's list to this field, so later edits to that list show up at
     * the next refresh.
     */
    public List<Map<String, String>> photos = new ArrayList<>();

    public PhotoAdapter(Context context, OnActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        Log.d("...", "onBindViewHolder: " + position);
        // View type 1 is the add cell. It hides the delete icon with INVISIBLE, which keeps its
        // space, and reports type 0 when tapped.
        if (getItemViewType(position) == 1) {   //如果是添加类型的item
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays right after items shift without a rebind. It is -1 (NO_POSITION) if
                    // the holder is no longer attached to the adapter data.
                    listener.onAction( 0, holder.getAdapterPosition());
                }
            });
            holder.defaultLayout.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.defaultLayout.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(1, holder.getAdapterPosition());
                }
            });
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAction(2, holder.getAdapterPosition());
                }
            });
            //加载图片
            Glide.with(context).load(photos.get(position).get("url")).into(holder.photo);
        }
    }

    public void setPhotos(List<Map<String, String>> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setMaxCount(int max){
        maxCount = max;
    }
    @Override
    public int getItemCount() {
        // With maxCount 9, three photos give four cells (three plus the add cell), and nine photos
        // give nine cells with no add cell.
        if(photos.size()>=maxCount){
            return photos.size();
        }
        return photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddItem(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Both branches of the conditional give photos.size(), so the add cell is the position just
     * after the last photo. When the grid is full, getItemCount equals the photo count and no
     * position reaches it.
     */
    public final boolean isAddItem(int position) {
        //如果等于照片的数量，说明是添加
        return position == (photos.size() == 0 ? 0 : photos.size());
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        //照片
        public ImageView photo;
        //默认状态：添加相片和文字
        public LinearLayout defaultLayout;
        //删除相片
        public ImageView deleteIcon;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv);
            defaultLayout = itemView.findViewById(R.id.liDefault);
            deleteIcon = itemView.findViewById(R.id.iv_cha);
        }
    }


    public interface OnActionListener {
        /**
         * @param type     0未选择图片去选择图片  1删除图片  2点击已选图片
         */
        void onAction(int type, int position);
    }
}
