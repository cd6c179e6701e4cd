/*
 * Holds one content library entry as a mutable, Serializable bean: identity, titles, links, file
 * details, author, display flags, categories and child posts, filled in through setters or the
 * ten-value constructor. Besides plain accessors, it derives a few values. getIconResource picks a
 * drawable from the type label and file extension, buildCategoryLabel joins the categories into
 * one line, and getIconUrl builds a provider icon address. Equality and hashing use only the id,
 * so collections treat items with the same id as one.
 */
package core.pelviria.content_library;

import android.content.Context;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LibraryItem implements Serializable {
   private String badge;
   private ArrayList<ContentPost> children;
   /**
    * Kept separately from children. setChildCount and setChildren are independent, so the count
    * need not match the list size.
    */
   private int childCount;
   private ArrayList<Category> categories;
   private String description;
   private int duration;
   private String fileExtension;
   private String fileSize;
   /**
    * Also written by setFileSprite. getIconResource requires it to be non-null.
    */
   private String typeLabel;
   private String image;
   private String permaLink;
   private String providerCode;
   private ArrayList<String> tags;
   private String saveUrl;
   /**
    * This is the value getThumbnail returns.
    */
   private String source;
   private String summary;
   private String title;
   private String url;
   private String viewClass;
   private String userFirstname;
   private String userLastname;
   private String userImage;
   private String displayDate;
   private int id;
   private int position;
   private int userId;
   /**
    * Set from outside; this class does no averaging of its own.
    */
   private double rating;
   private String displayType;
   private boolean isAvailable;
   private boolean isDefault;
   private boolean isDraft;
   private boolean isEditable;
   private boolean isFavorite;
   private boolean isMarked;
   private boolean isOwned;
   private boolean isPinned;
   private boolean isPublic;
   private boolean isRead;
   private boolean isSelected;
   private boolean isShared;
   private boolean isArchived;
   private boolean isHidden;
   private boolean isLocked;
   private boolean isStarred;

   /**
    * Sets only these ten fields. Every flag stays false, numbers other than id stay 0, and
    * typeLabel stays null, so getIconResource needs setTypeLabel or setFileSprite first.
    */
   public LibraryItem(int id, String title, String description, String fileSize, String image, String url, String saveUrl, String summary, String permaLink, String fileExtension) {
      this.id = id;
      this.title = title;
      this.description = description;
      this.fileSize = fileSize;
      this.image = image;
      this.url = url;
      this.saveUrl = saveUrl;
      this.summary = summary;
      this.permaLink = permaLink;
      this.fileExtension = fileExtension;
   }

   public LibraryItem() {
   }

   /**
    * Matches the lowercased type label against keywords in a fixed order, and the first match
    * wins: "Video PDF" gives the PDF icon because pdf is tested first. fileExtension is consulted
    * only after all five keywords miss, and at that point it must be non-null.
    */
   public int getIconResource() {
      String lowerType = this.typeLabel.toLowerCase();
      if (lowerType.contains("pdf")) {
         return R.drawable.ic_post_pdf;
      } else if (lowerType.contains("video")) {
         return R.drawable.video_phone;
      } else if (lowerType.contains("ppt")) {
         return R.drawable.ic_post_ppt;
      } else if (lowerType.contains("word")) {
         return R.drawable.ic_post_word;
      } else if (lowerType.contains("excel")) {
         return R.drawable.excell_phone;
      } else if (this.fileExtension.equalsIgnoreCase("zip")) {
         return R.drawable.zip_icon_phone;
      } else {
         // Photo labels get the image icon, and anything still unmatched falls back to the ppt
         // icon.
         return lowerType.contains("photo") ? R.drawable.image_phone : R.drawable.ic_post_ppt;
      }
   }

   public void setPermaLink(String permaLink) {
      this.permaLink = permaLink;
   }

   public String getUrl() {
      return this.url;
   }

   public void setMarked(boolean isMarked) {
      this.isMarked = isMarked;
   }

   public String getUserFirstname() {
      return this.userFirstname;
   }

   public int getUserId() {
      return this.userId;
   }

   public void setFavorite(boolean isFavorite) {
      this.isFavorite = isFavorite;
   }

   public String getUserLastname() {
      return this.userLastname;
   }

   public void setProviderCode(String providerCode) {
      this.providerCode = providerCode;
   }

   public String getViewClass() {
      return this.viewClass;
   }

   public void setSource(String source) {
      this.source = source;
   }

   public int getPosition() {
      return this.position;
   }

   public boolean isPinned() {
      return this.isPinned;
   }

   public String getDisplayType() {
      return this.displayType;
   }

   public boolean isShared() {
      return this.isShared;
   }

   public void setRating(double rating) {
      this.rating = rating;
   }

   public boolean isLocked() {
      return this.isLocked;
   }

   public void setSaveUrl(String saveUrl) {
      this.saveUrl = saveUrl;
   }

   public boolean isOwned() {
      return this.isOwned;
   }

   public void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public boolean isDefault() {
      return this.isDefault;
   }

   public boolean isDraft() {
      return this.isDraft;
   }

   public void setAvailable(boolean isAvailable) {
      this.isAvailable = isAvailable;
   }

   public boolean isEditable() {
      return this.isEditable;
   }

   public void setTypeLabel(String typeLabel) {
      this.typeLabel = typeLabel;
   }

   public boolean isStarred() {
      return this.isStarred;
   }

   public void setTags(ArrayList<String> tags) {
      this.tags = tags;
   }

   public boolean isHidden() {
      return this.isHidden;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public boolean isArchived() {
      return this.isArchived;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public boolean isRead() {
      return this.isRead;
   }

   public boolean isMarked() {
      return this.isMarked;
   }

   public void setUserFirstname(String userFirstName) {
      this.userFirstname = userFirstName;
   }

   public boolean isFavorite() {
      return this.isFavorite;
   }

   public void setUserId(int userId) {
      this.userId = userId;
   }

   public boolean isPublic() {
      return this.isPublic;
   }

   public boolean isSelected() {
      return this.isSelected;
   }

   public void setUserImage(String userImage) {
      this.userImage = userImage;
   }

   public boolean isAvailable() {
      return this.isAvailable;
   }

   public void setUserLastname(String userLastname) {
      this.userLastname = userLastname;
   }

   public void setShared(boolean isShared) {
      this.isShared = isShared;
   }

   public void setViewClass(String viewClass) {
      this.viewClass = viewClass;
   }

   public ArrayList<Category> getCategories() {
      return this.categories;
   }

   public void setLocked(boolean isLocked) {
      this.isLocked = isLocked;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   /**
    * Joins categories as "parent/name" or "name", each followed by ", ", then trims the last
    * separator. For example, Algebra under parent Math plus a top-level Art builds "Math/Algebra,
    * Art, ", which becomes "Math/Algebra, Art". The context is needed only for the uncategorized
    * string.
    */
   public String buildCategoryLabel(Context context) {
      // A null list gives an empty label rather than the uncategorized text.
      if (this.categories == null) {
         return "";
      } else {
         String categoryLabel = "";

         for(Category category : this.categories) {
            // A single category with id 0 stands for uncategorized and returns the localized
            // string at once. When there is more than one category, an id 0 entry is labelled by
            // its name like any other.
            if (category.getId() == 0 && this.categories.size() == 1) {
               return context.getString(R.string.uncategorized);
            }

            // Only a positive parent id adds the parent name; 0 or a negative id shows the name
            // alone.
            if (category.getParentId() > 0) {
               categoryLabel = categoryLabel + category.getParentName() + "/" + category.getName();
            } else {
               categoryLabel = categoryLabel + category.getName();
            }

            categoryLabel = categoryLabel + ", ";
         }

         // drop the trailing ", "
         if (categoryLabel.length() > 3) {
            // An empty list leaves the label empty, so this step is skipped.
            categoryLabel = categoryLabel.subSequence(0, categoryLabel.length() - 2).toString();
         }

         return categoryLabel;
      }
   }

   public void setOwned(boolean isOwned) {
      this.isOwned = isOwned;
   }

   public void setPinned(boolean isPinned) {
      this.isPinned = isPinned;
   }

   public ArrayList<ContentPost> getChildren() {
      return this.children;
   }

   public void setCategories(ArrayList<Category> categories) {
      this.categories = categories;
   }

   public void setDisplayType(String displayType) {
      this.displayType = displayType;
   }

   public int getChildCount() {
      return this.childCount;
   }

   public void setChildren(ArrayList<ContentPost> children) {
      this.children = children;
   }

   public String getDescription() {
      return this.description;
   }

   /**
    * Identity is the id alone, so two items with different content but the same id are equal.
    * hashCode is derived from the id to match this.
    */
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && LibraryItem.class == obj.getClass()) {
         LibraryItem other = (LibraryItem)obj;
         return this.id == other.id;
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Returns the id itself, which keeps equal items in the same hash bucket.
      return this.id;
   }

   public String getSummary() {
      return this.summary;
   }

   public void setChildCount(int childCount) {
      this.childCount = childCount;
   }

   public int getDuration() {
      return this.duration;
   }

   public void setDefault(boolean setDefault) {
      this.isDefault = setDefault;
   }

   public String getBadge() {
      return this.badge;
   }

   public String getFileExtension() {
      return this.fileExtension;
   }

   public void setDraft(boolean isDraft) {
      this.isDraft = isDraft;
   }

   public String getFileSize() {
      return this.fileSize;
   }

   public int getId() {
      return this.id;
   }

   public String getImage() {
      return this.image;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setDisplayDate(String date) {
      this.displayDate = date;
   }

   public void setSummary(String summary) {
      this.summary = summary;
   }

   public String getPermaLink() {
      return this.permaLink;
   }

   public void setDuration(int duration) {
      this.duration = duration;
   }

   public void setEditable(boolean isEditable) {
      this.isEditable = isEditable;
   }

   public String getProviderCode() {
      return this.providerCode;
   }

   public void setBadge(String badge) {
      this.badge = badge;
   }

   public String getIconUrl() {
      // A null provider code yields null. A code "abc" gives mobileBaseUrl +
      // "library/providers/icons/hd/abc.png".
      return this.providerCode == null ? null : PelviriaUtils.mobileBaseUrl + "library/providers/icons/hd/" + this.providerCode + ".png";
   }

   public void setStarred(boolean isStarred) {
      this.isStarred = isStarred;
   }

   public String getThumbnail() {
      // The thumbnail is the source value set by setSource.
      return this.source;
   }

   public void setFileExtension(String fileExtension) {
      this.fileExtension = fileExtension;
   }

   public double getRating() {
      return this.rating;
   }

   public void setFileSize(String fileSize) {
      this.fileSize = fileSize;
   }

   public String toString() {
      // Debug text framed by dashes and newlines so entries stand apart in a log. Of the flags it
      // includes only editable and isPublic, and it leaves out categories and children.
      return "\n---\nid:" + this.id + ",title:" + this.title + ",description:" + this.description + ",image:" + this.image + ",url:" + this.url + ",viewClass:" + this.viewClass + ",providerCode:" + this.providerCode + ",duration:" + this.duration + ",file extension:" + this.fileExtension + ",fileSize:" + this.fileSize + ",saveUrl:" + this.saveUrl + ",permaLink:" + this.permaLink + ",editable:" + this.isEditable + ",isPublic:" + this.isPublic + ",displayDate:" + this.displayDate + ",userFirstname:" + this.userFirstname + ",userLastname:" + this.userLastname + ",userImage:" + this.userImage + ",userId:" + this.userId + "\n---\n";
   }

   public void setId(int id) {
      this.id = id;
   }

   public String getSaveUrl() {
      return this.saveUrl;
   }

   public void setImage(String image) {
      this.image = image;
   }

   public String getTypeLabel() {
      return this.typeLabel;
   }

   public void setPublic(boolean isPublic) {
      this.isPublic = isPublic;
   }

   public void setHidden(boolean isHidden) {
      this.isHidden = isHidden;
   }

   public ArrayList<String> getTags() {
      return this.tags;
   }

   public void setArchived(boolean isArchived) {
      this.isArchived = isArchived;
   }

   public String getTitle() {
      return this.title;
   }

   public void setRead(boolean isRead) {
      this.isRead = isRead;
   }

    // Read by the parser from the library element: course use, rights and links.
    private boolean personal;
    private boolean pending;
    private boolean viewsCountVisible;
    private boolean partAsLecture;
    private boolean partAsMaterial;
    private boolean deleted;
    private boolean playable;
    private String downloadUrl;
    private String providerName;
    private String viewTarget;

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public void setCanFavorite(boolean canFavorite) {
        this.isShared = canFavorite;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setViewsCountVisible(boolean viewsCountVisible) {
        this.viewsCountVisible = viewsCountVisible;
    }

    public boolean isCourseLecture() {
        return partAsLecture;
    }

    public void setPartAsLecture(boolean partAsLecture) {
        this.partAsLecture = partAsLecture;
    }

    public boolean isCourseSupplemental() {
        return partAsMaterial;
    }

    public void setPartAsMaterial(boolean partAsMaterial) {
        this.partAsMaterial = partAsMaterial;
    }

    /** Used in a course, as a lecture or as supplemental material. */
    public boolean isPartOfCourse() {
        return partAsLecture || partAsMaterial;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isPlayable() {
        return playable;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setViewTarget(String viewTarget) {
        this.viewTarget = viewTarget;
    }

    /**
     * Stores the sprite name in typeLabel, which is the field getIconResource inspects.
     */
    public void setFileSprite(String fileSprite) {
        this.typeLabel = fileSprite;
    }

    public void setCanRate(boolean canRate) {
        this.isLocked = canRate;
    }

    public void setCanShare(boolean canShare) {
        this.isOwned = canShare;
    }

    public void setShareAdvanced(boolean shareAdvanced) {
        this.isAvailable = shareAdvanced;
    }
}
