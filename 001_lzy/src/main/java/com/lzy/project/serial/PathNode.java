/*
 * Tracks a current directory beneath a fixed root and moves it by parsing cd-style relative paths,
 * checking each step against the file system. The constructor fixes rootPath with a trailing
 * slash, and pathParser updates currentPath and depth together, so depth counts how many steps
 * currentPath sits below rootPath and "../" never climbs above the root.
 */
package com.lzy.project.serial;

import java.io.File;
import java.io.IOException;

public class PathNode {
	private String rootPath;
	private int depth = 0;
	private String currentPath;

	public PathNode() {
		this("./");
	}

	public PathNode(String rootPath) {
		rootPath = rootPath.trim();
		if (!rootPath.endsWith("/"))
			rootPath += "/";
		this.rootPath = rootPath;
		this.currentPath = rootPath;
	}

	public String getCurrentPath() {
		return currentPath;
	}

	public boolean pathParser(String path) {
		boolean flag = true;
		// The appended slash closes the last segment, and collapsing "//" keeps empty segments
		// out; an empty or blank input becomes "/" and so resets to the root.
		path = path.trim() + "/";
		while (path.contains("//"))
			path = path.replace("//", "/");
		int begin = 0, end = 0;

		while (true) {
			end = path.indexOf('/', begin);
			if (end < 0) {
				break;
			}
			String name = path.substring(begin, ++end);
			name = name.trim();
			if ("/".equals(name)) {
				depth = 0;
				currentPath = rootPath;
			} else if ("../".equals(name)) {
				if(depth > 0){
					// Searching from length-2 skips the trailing slash, so "source/serial/a/" is
					// cut back to "source/serial/".
					int last = currentPath.lastIndexOf('/', currentPath.length() - 2);
					currentPath = currentPath.substring(0, last + 1);
					depth --;
				}
			}else if("./".equals(name)){
				
			}else{
				File file = new File(currentPath + name);
				if(!file.exists()){
					System.out.println(file.getName() + " does not exist!");
					flag = false;
					// Breaking here keeps any earlier segments already applied, so "a/missing"
					// returns false with currentPath already inside a/.
					break;
				}else if(!file.isDirectory()){
					System.out.println(file.getName() + " is not a directory!");
					flag = false;
					break;
				}else{
					try {
						String fullPath = file.getCanonicalPath();
						fullPath = fullPath.replace('\\', '/');
						if(!fullPath.endsWith("/"))
							fullPath += "/";
						// Keeps currentPath as given, "./" included, and adds the directory's
						// own name as the canonical path spells it.
						int begin1 = fullPath.lastIndexOf('/', fullPath.length() - 2) + 1;
						currentPath = currentPath + fullPath.substring(begin1);
						depth ++;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			begin = end;
		}
		return flag;
	}

	@Override
	public String toString() {
		return currentPath;
	}

	public static void main(String[] args) {
		PathNode demo = new PathNode("source/serial");
		String path = "a";
		demo.pathParser(path);
		System.out.println(demo);
		path = "..";
		demo.pathParser(path);
		System.out.println(demo);
	}

}
