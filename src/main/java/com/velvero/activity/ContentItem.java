/*
 * One block of an article body for ContentAdapter, which reads type 0 as text and 1 as image. Its
 * text can be built up piece by piece with appendText.
 */
package com.velvero.activity;

class ContentItem {
	final NewsBodyView owner;
	private int type;
    /**
     * Collects the appended pieces in order; getText returns them joined as one string.
     */
    private StringBuffer text;
 
    public ContentItem(NewsBodyView newsbodyview)
    {
    	owner = newsbodyview;
        text = new StringBuffer();
    }

    public ContentItem(NewsBodyView newsbodyview, int i, String s)
    {
        this(newsbodyview);
        type = i;
        text.append(s);
    }

    public String getText()
    {
        return text.toString();
    }

    public void setType(int i)
    {
        type = i;
    }

    public void appendText(String s)
    {
        text.append(s);
    }

    public int getType()
    {
        return type;
    }
}
