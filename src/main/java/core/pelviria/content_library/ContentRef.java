/*
 * Names an entry by its index and its nesting level.
 */
package core.pelviria.content_library;

public class ContentRef {
   private int index;
   private int level;
   private String name;

   public String getName() {
      return this.name;
   }

   /**
    * True when level is 0 and index is 0 or more. For example, level 0 with index 3 gives true,
    * and level 2 gives false.
    */
   public boolean isTopLevel() {
      return this.level == 0 && this.index == 0 ? true : this.level == 0 && this.index > 0;
   }

   public ContentRef(String theName, int theIndex, int theLevel) {
      this.name = theName;
      this.level = theLevel;
      this.index = theIndex;
   }

   public ContentRef() {
   }
}
