/*
 * Holds either one blog category (id, name, image) or one blog post (id, name, short description,
 * image, link), depending on which constructor builds it; the fields of the other kind stay null.
 * Getters and setters expose each field directly.
 */
package com.fenlelia.superplans;

public class BlogsData {

    private String BlogsCategoryId;
    private String BlogsCategoryName;
    private String BlogsCategoryImage;

    private String BlogsId;
    private String BlogsName;
    private String BlogsShortDescription;
    private String BlogsImage;
    private String BlogsLink;


    /**
     * Category form, built by BlogsCategory for each "msg" entry; every post getter returns null
     * on such an object.
     */
    public BlogsData(String BlogsCategoryId, String BlogsCategoryName, String BlogsCategoryImage){
        this.BlogsCategoryId = BlogsCategoryId;
        this.BlogsCategoryName = BlogsCategoryName;
        this.BlogsCategoryImage = BlogsCategoryImage;
    }
    
    /**
     * Post form; getBlogsCategoryId returns null on it, so an object built here cannot supply the
     * id that a category click in BlogsCategory reads.
     */
    public BlogsData(String BlogsId, String BlogsName, String BlogsShortDescription,String BlogsImage,
    		String BlogsLink){
        this.BlogsId = BlogsId;
        this.BlogsName = BlogsName;
        this.BlogsShortDescription = BlogsShortDescription;
        this.BlogsImage= BlogsImage;
        this.BlogsLink = BlogsLink;
    }
    
	public String getBlogsCategoryId() {
		return BlogsCategoryId;
	}

	public void setBlogsCategoryId(String blogsCategoryId) {
		BlogsCategoryId = blogsCategoryId;
	}

	public String getBlogsCategoryName() {
		return BlogsCategoryName;
	}

	public void setBlogsCategoryName(String blogsCategoryName) {
		BlogsCategoryName = blogsCategoryName;
	}

	public String getBlogsCategoryImage() {
		return BlogsCategoryImage;
	}

	public void setBlogsCategoryImage(String blogsCategoryImage) {
		BlogsCategoryImage = blogsCategoryImage;
	}

	public String getBlogsId() {
		return BlogsId;
	}

	public void setBlogsId(String blogsId) {
		BlogsId = blogsId;
	}

	public String getBlogsName() {
		return BlogsName;
	}

	public void setBlogsName(String blogsName) {
		BlogsName = blogsName;
	}

	public String getBlogsShortDescription() {
		return BlogsShortDescription;
	}

	public void setBlogsShortDescription(String blogsShortDescription) {
		BlogsShortDescription = blogsShortDescription;
	}

	public String getBlogsImage() {
		return BlogsImage;
	}

	public void setBlogsImage(String blogsImage) {
		BlogsImage = blogsImage;
	}

	public String getBlogsLink() {
		return BlogsLink;
	}

	public void setBlogsLink(String blogsLink) {
		BlogsLink = blogsLink;
	}
}
