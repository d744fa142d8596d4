/*
 * Holds one directory's path, a name derived from that path, a first image path, an item count and
 * a chosen flag, all read and written through plain accessors.
 */
package dy.view;

public class ImageFloder
{
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;
	
	private boolean isChoosed = false;

	public String getDir()
	{
		return dir;
	}

	public void setDir(String dir)
	{
		this.dir = dir;
		int lastIndexOf = this.dir.lastIndexOf("/");
		// The name keeps the leading slash: for "/sdcard/DCIM", lastIndexOf gives 7 and the name
		// is "/DCIM". A path with no slash gives -1, so substring throws, and a null path throws
		// before that.
		this.name = this.dir.substring(lastIndexOf);
	}

	public String getFirstImagePath()
	{
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath)
	{
		this.firstImagePath = firstImagePath;
	}

	public String getName()
	{
		return name;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
	
	public boolean getIsChoosed(){
		return isChoosed;
	}
	
	public void setIsChoosed(boolean isChoosed){
		this.isChoosed = isChoosed;
	}
}
