/*
 * Turns a JSON response into LibraryBlock objects. parseBlocks walks data.blocks and reads each
 * block's optional fields with defaults. It flattens categories into one list per block, in which
 * each main category is followed by its subcategories. parseCategory builds each entry and records
 * the parent name and id, or "" and -1 at the top level.
 */
package core.pelviria.content_library;

import java.util.ArrayList;

import core.pelviria.utils.PelviriaUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryParser {

    /**
     * Returns null if anything throws, for example input that is not JSON, a missing data.blocks,
     * or a block with no "categories" array. Blocks parsed before the error are dropped. An empty
     * blocks array gives an empty list, not null.
     */
    public static ArrayList<LibraryBlock> parseBlocks(String input){
        ArrayList<LibraryBlock> libraryBlocks = new ArrayList<LibraryBlock>();
        JSONObject jObj = null;
        try{
            jObj = new JSONObject(input);
            JSONArray jsonBlocks = jObj.getJSONObject("data").getJSONArray("blocks");
            int categoriesCount;

            for(int i = 0;i < jsonBlocks.length();i++){
                LibraryBlock block = new LibraryBlock();
                JSONObject jsonBlock = jsonBlocks.getJSONObject(i);
                block.setId(jsonBlock.optInt("id",0));
                block.setName(jsonBlock.optString("name",""));
                block.setWritable(jsonBlock.optBoolean("write",false));
                block.setImageUrl(jsonBlock.optString("academy_image",""));
                block.setAlwaysOpen(jsonBlock.optBoolean("alwaysOpen", false));
                block.setAcademyId(jsonBlock.optInt("academy_id", 0));
                block.setSearchable(jsonBlock.optBoolean("search", false));
                block.setMultiple(jsonBlock.optBoolean("multiple", false));
                block.setHasMore(jsonBlock.optBoolean("more", false));
                block.setType(jsonBlock.optString("type", ""));
                // Unlike the block fields above, "categories" is required. getJSONArray throws
                // when it is missing, and that discards the whole result.
                JSONArray jsonCategories = jsonBlock.getJSONArray("categories");
                categoriesCount = jsonCategories.length();
                // Parse main categories and sub categories of each block
                for(int j = 0;j < categoriesCount; j++){
                    JSONObject jsonCategory = jsonCategories.getJSONObject(j);
                    Category category = parseCategory(jsonCategory,"",-1);
                    block.addCategory(category);
                    if(jsonCategory.has("subCategories")){
                        JSONObject jsonCat = jsonCategories.getJSONObject(j);
                        JSONArray jsonSubCategories = jsonCat.getJSONArray("subCategories");
                        for(int k =0 ; k < jsonSubCategories.length() ; k++){
                            JSONObject jsonSubCategory = jsonSubCategories.getJSONObject(k);
                            Category subCategory = parseCategory(jsonSubCategory,category.getName(),category.getId());
                            block.addCategory(subCategory);
                        }
                    }
                }
                libraryBlocks.add(block);
            }
            return libraryBlocks;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        return null;
    }

    /**
     * Does not return null. On a JSONException it logs the error and returns the Category as
     * filled so far. id and name are required, so if either is missing the fields after it,
     * including the parent links, stay unset.
     */
    public static Category parseCategory(JSONObject json,String parentName,int parentId){
        Category category = new Category();
        try {
            category.setId(json.getInt("id"));
            category.setWebId(json.optString("web_id",""));
            category.setName(json.getString("name"));
            category.setParentId(parentId);
            category.setParentName(parentName);
            // isWritable is required inside settings. If it is missing, or settings is not an
            // object, the exception is caught and shared keeps its default.
            if(json.has("settings") && json.getJSONObject("settings") != null) {
                category.setShared(json.getJSONObject("settings").getBoolean("isWritable"));
            }
        }catch(JSONException e){
            PelviriaUtils.logException(e);
        }

        return category;
    }
}
