/*
 * Shows an undo control whose background follows the paint view's undo state. setWhiteboardView
 * links the button and the PaintView both ways. After that, refreshState polls canUndo, changes
 * the background only when availability flips, and stores the result that onClick checks before
 * forwarding a click to the view.
 */
package com.teltarix.coloringlib.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.bitmap.PaintView;
import app.res.DrawableIds;

// Button for undo.
// It enables itself when Undo operation is available and disables itself
// when it's not.
public class UndoButton extends View implements View.OnClickListener {
   private int activeBackground = DrawableIds.ic_cv_undo;
   private int inactiveBackground = DrawableIds.ic_cv_undo_grey;
   boolean undoAvailable;
   PaintView whiteboardView;

   public UndoButton(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * setWhiteboardView must be called first. undoAvailable starts false, so a first refresh with
    * nothing to undo sets no background and the layout's own background stays.
    */
   public void refreshState() {
      boolean newUndoAvailable = false;
      if(whiteboardView.canUndo()) {
         if(!undoAvailable) {
            this.setBackgroundResource(activeBackground);
         }
         newUndoAvailable = true;
      }
      else {
         if(undoAvailable) {
            this.setBackgroundResource(inactiveBackground);
         }
      }
      undoAvailable = newUndoAvailable;
   }

   // Action in case is pushed.
   @Override
   public void onClick(View v) {
      if(!undoAvailable) {
         return;
      }
      whiteboardView.clearTool();
   }

   public void setWhiteboardView(PaintView whiteboardView) {
      this.whiteboardView = whiteboardView;
      this.whiteboardView.setUndoButton(this);
   }

}
