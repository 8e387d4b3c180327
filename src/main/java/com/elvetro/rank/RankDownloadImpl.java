package com.elvetro.rank;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Subclasses supply initUrl, which picks the file name for a record using the RankPrefer.
 */
public abstract class RankDownloadImpl implements IRankDownloadAdapter{
	
	protected RankPrefer prefer;
	
	protected File basefolder;
	protected String path;


	public RankDownloadImpl(RankPrefer pre){
		prefer=pre;
	}
	
	/**
	 * base folder for image
	 * @param folder
	 */
	public void setBaseFolder(File folder){
		basefolder=folder;
	}
	
	/**
	 * set the path for the base folder by <code>setBaseFolder(File)</code> or <code>initBase(File)</code>
	 * @param path
	 */
	public void setPath(String path){
		// A trailing slash is added so path+filename forms a subfolder, for example "icons" plus
		// "a.png" gives "icons/a.png".
		if(path.endsWith("/")){
			this.path=path;
		}else{
			this.path=path+"/";
		}
	}
	
	/**
	 * set the base folder
	 * @param base
	 */
	public void initBase(File base){
		basefolder=base;
	}

	@Override
	public void downloadImages(LocalRank rank,IRankCallback callback,RankRecord[] data) {
		// Records are handled one after another on the caller's thread, which is the request
		// thread when called from LocalRank.
		for(int i=0;i<data.length;i++){
			if(prepare(data[i])){
				if(download(callback,data[i])){
					callback.onIconAvaiable(rank,data[i]);
				};
			}
		}
	}
	
	/**
	 * For each {@code RankRecord},do prepare first. prepare will call {@code initUrl()} to get the file name of the image, according to the path and the prefer.<br>
	 * If the file name is null or a gif, {@code RankRecord.setSupport(false)} and return false<br>
	 * else if the image already exists, {@code RankRecord.setLoaded(true)} and return false<br>
	 * else return true<br>
	 * @param record
	 * @return true if we should go on download
	 */
	protected boolean prepare(RankRecord record){
		String filename=initUrl(record,prefer);
		boolean needDownload=false;
		// The check is on the name ending "gif", so any name with that suffix is skipped, not only
		// ".gif".
		if(filename==null||filename.endsWith("gif")){
			//no image or gif format is not supported
			record.setSupport(false);
		}else{
			// The path field is used as set; if setPath was never called it is null and the prefix
			// becomes "null".
			File dest=new File(basefolder,path+filename);
			// An existing file counts as already loaded and is not fetched again, so stale images
			// stay until deleted.
			if(dest.exists()){
				record.setImage(dest);
				record.setLoaded(true);
			}else{
				record.setImage(dest);
				needDownload=true;
			}
		}
		return needDownload;
	}
	
	private void createFile(File f) throws IOException{
		if (!f.exists()) {
			File dir = f.getParentFile();
			if (dir != null)
				dir.mkdirs();
			f.createNewFile();
		}
	}

	protected boolean download(IRankCallback callback,RankRecord record) {
		String url=record.getUrl();
		File dest=record.getImage();
		
		// Data is written to a "_cache" sibling first, so a failed download never leaves a partial
		// file under the final name.
		File tempimg=new File(dest.getParent(),dest.getName()+"_cache");
		boolean result=false;

		try{
			createFile(tempimg);

			BasicHttpParams param=new BasicHttpParams();
			// Both connect and read time out after 10000 ms.
			HttpConnectionParams.setConnectionTimeout(param, 10000);
			HttpConnectionParams.setSoTimeout(param, 10000);
		
			DefaultHttpClient httpClient=new DefaultHttpClient(param);
			HttpGet httpGet=new HttpGet(url);
			HttpResponse response=httpClient.execute(httpGet);
			if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK){
				throw new IOException(response.getStatusLine().toString());
			}
			HttpEntity entity=response.getEntity();
			InputStream is=entity.getContent();
			FileOutputStream os=new FileOutputStream(tempimg);
			byte[] buf=new byte[1024];
			int len;
			// Copies in 1024-byte chunks until end of stream.
			while((len=is.read(buf))>=0){
				os.write(buf,0,len);
			}
			is.close();
			os.close();
			
			createFile(dest);
			
			// The rename result is not checked, so true is returned even if the file was not
			// moved.
			tempimg.renameTo(dest);
			result=true;
			
		}catch(IOException e){
			
		}
		return result;
	}
	
	protected abstract String  initUrl(RankRecord record,RankPrefer prefer) ;
}
