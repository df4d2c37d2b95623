/*
 * Constants naming the task classes that are passed as a TaskRequest's taskClass. Because
 * TaskRunnable instantiates them by reflection and casts the result, each must be a TaskWorker
 * subclass with a public no-argument constructor.
 */
package com.cyronor.tv.network;

import com.cyronor.tv.service.task.CommentLoader;
import com.cyronor.tv.service.task.GalleryLoader;
import com.cyronor.tv.service.task.HomePageLoader;
import com.cyronor.tv.service.task.ProgramLoader;
import com.cyronor.tv.service.task.SpecialDetailLoader;
import com.cyronor.tv.service.task.SpecialListLoader;
import com.cyronor.tv.service.task.TipsLoader;
import com.cyronor.tv.service.task.UserLoader;

public abstract interface TaskServices
{
  public static final Class HOME_PAGE_TASK = HomePageLoader.class;
  public static final Class GALLERY_TASK = GalleryLoader.class;
  public static final Class SPECIAL_LIST_TASK = SpecialListLoader.class;
  public static final Class SPECIAL_DETAIL_TASK = SpecialDetailLoader.class;
  public static final Class PROGRAM_TASK = ProgramLoader.class;
  public static final Class COMMENT_TASK = CommentLoader.class;
  public static final Class USER_TASK = UserLoader.class;
  public static final Class TIPS_TASK = TipsLoader.class;
}
