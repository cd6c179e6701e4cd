/*
 * Serializable value holder for one library category: its own id and name, its parent's id and
 * name, a web id and a shared flag. Being Serializable lets lists of it travel in Bundle extras
 * and inside LibraryItem.
 */
package core.pelviria.content_library;

import java.io.Serializable;

public class Category implements Serializable {
   private int id;
   private int parentId;
   private String name;
   private String parentName;
   private String webId;
   private boolean isShared;
   private boolean shared;

   public int getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   public int getParentId() {
      return this.parentId;
   }

   public String getParentName() {
      return this.parentName;
   }

   public String getWebId() {
      return this.webId;
   }

   /**
    * Reads the shared field, which is the one setShared writes.
    */
   public boolean isShared() {
      return this.shared;
   }

   public void setId(int id) {
      this.id = id;
   }

   public void setShared(boolean isShared) {
      this.shared = isShared;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setParentId(int parentId) {
      this.parentId = parentId;
   }

   public void setParentName(String parentName) {
      this.parentName = parentName;
   }

   public void setWebId(String webId) {
      this.webId = webId;
   }

   public String toString() {
      return "id:" + this.id + " name:" + this.name + " parentId:" + this.parentId + " parentName:" + this.parentName + " isShared:" + this.isShared + " webId:" + this.webId;
   }
}
