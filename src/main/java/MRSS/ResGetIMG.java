/*
 * Wraps one ResGetImage, holding the extracted text and images, as required tag 0 of a JCE struct.
 * Decoding uses a static ResGetImage template to tell the stream which struct type to build. The
 * template is created on the first readFrom and shared by every instance afterwards.
 */
package MRSS;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Rss网页文本及图片
 */
public final class ResGetIMG extends JceStruct
{

    /**
     * 提取到的结果及内容
     * 包括文本及图片
     */
    public ResGetImage image = null;

    /**
     * The image starts as null and stays null until it is set or read.
     */
    public ResGetIMG()
    {
        setImage(image);
    }

    public void setImage(ResGetImage image)
    {
        this.image = image;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false; // will not happen
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(image, "stResImg");
    }

    @Override
    public boolean equals(Object o)
    {
        ResGetIMG t = (ResGetIMG) o;
        return (
                JceUtil.equals(image, t.image));
    }

    @Override
    public void readFrom(JceInputStream _is)
    {

        if (null == imageTemplate)
        {
            imageTemplate = new ResGetImage();
        }

        // The cast relies on the stream returning an object of the template's type.
        setImage((ResGetImage) _is.read(imageTemplate, 0, true));
    }

    @Override
    public void writeTo(JceOutputStream os)
    {
        os.write(image, 0);
    }

    static ResGetImage imageTemplate = null;

}
