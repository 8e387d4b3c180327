package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.TabButton;

/**
 * Tab view that sets its tab buttons in a row standing on the top edge of the background and
 * places each tab's content at the same spot at the top of the background, both shifted by the
 * offsets given to the constructor.
 */
public class HorizontalUpTabView extends TabView
{
	protected float _contentOffsetX;
	protected float _contentOffsetY;

	protected float _tabOffsetX;
	protected float _tabOffsetY;

	protected float _tabSpacing;

	public HorizontalUpTabView(FlatSceneNode background, float contentOffsetX, float contentOffsetY, float tabOffsetX, float tabOffsetY, float tabSpacing)
	{
		super(background);

		_contentOffsetX = contentOffsetX;
		_contentOffsetY = contentOffsetY;

		_tabOffsetX = tabOffsetX;
		_tabOffsetY = tabOffsetY;

		_tabSpacing = tabSpacing;
	}

	@Override
	protected void layoutTabs()
	{
		// Tab i sits at tabOffsetX + i * (tabSpacing + its own width), e.g. offset 10, spacing 4
		// and width 80 put tab 2 at 178; this lines up evenly only if all tabs are as wide. Every
		// content node shares one position, so only the shown tab's content should be visible.
		for (int i = 0; i < _tabUnits.size(); i++)
		{
			TabUnit unit = _tabUnits.get(i);
			TabButton tabButton = unit.getTabButton();

			LayoutUtil.layout(tabButton, AlignType.LEFT_BOTTOM, _background, AlignType.LEFT_TOP, _tabOffsetX + i * (_tabSpacing + tabButton.getWidth()), _tabOffsetY);			
			LayoutUtil.layout(unit.getContent(), AlignType.CENTER_TOP, _background, AlignType.CENTER_TOP, _contentOffsetX, _contentOffsetY);
		}
	}
}
